package com.galranex.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.galranex.RecorderListenerRegister;
import com.galranex.listener.IRecorderListener;
import com.ixbetro.shell.utils.Log;

import org.xiph.speex.OggSpeexWriter;
import org.xiph.speex.SpeexEncoder;

import java.io.File;
import java.io.IOException;

/**
 * 录音：从麦克风录 8kHz 单声道 16 位 PCM，用 Speex 窄带编码写入 Ogg Speex (.spx) 文件。
 * run() records while the recording flag is on; setRecording(false, ...) ends it, either finishing
 * the file (recorderStop) or dropping it (recorderCancel).
 */
public class SpeexRecorder implements Runnable {

	private static final String TAG = "SpeexRecorder";

	/** Speex narrowband: 8000 Hz mono, 160 samples (20 ms) a frame. */
	static final int SAMPLE_RATE = 8000;
	/**
	 * Narrowband mode number, given to both the encoder and the writer.
	 */
	static final int MODE_NB = 0;
	static final int FRAME_SIZE = 160;
	/**
	 * Speex quality runs from 0 to 10.
	 */
	private static final int QUALITY = 8;

	private final String fileName;
	/**
	 * volatile because run reads the flags that setRecording sets from another thread.
	 */
	private volatile boolean isRecording = false;
	private volatile boolean isCancel = false;

	public SpeexRecorder(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * recording false stops the run loop; cancel chooses whether the file is dropped or finished.
	 */
	public void setRecording(boolean recording, boolean cancel) {
		// cancel is written first, so the loop that sees recording turn false also sees it.
		this.isCancel = cancel;
		// setRecording(true, ...) must come before run starts. Otherwise the loop ends at once and
		// an empty recording is reported as 1 second.
		this.isRecording = recording;
	}

	@Override
	public void run() {
		int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), FRAME_SIZE * 2 * 10);
		AudioRecord recorder = null;
		try {
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			// A failed setup can show here without an exception, so the state is checked.
			if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
				permissionError("AudioRecord 初始化失败");
				return;
			}
			recorder.startRecording();
			if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
				permissionError("AudioRecord 无法开始录音");
				return;
			}
			record(recorder);
		} catch (IllegalArgumentException e) {
			permissionError("AudioRecord 参数错误: " + e.getMessage());
		} catch (IllegalStateException e) {
			permissionError("AudioRecord 无法开始录音: " + e.getMessage());
		} catch (SecurityException e) {
			permissionError("没有录音权限: " + e.getMessage());
		} finally {
			if (recorder != null) {
				// stop() on an uninitialized recorder throws IllegalStateException.
				if (recorder.getState() == AudioRecord.STATE_INITIALIZED)
					recorder.stop();
				recorder.release();
			}
		}
	}

	/**
	 * Encodes 160-sample frames into the file until recording turns false, then finishes or drops
	 * the file and fires the matching event.
	 */
	private void record(AudioRecord recorder) {
		OggSpeexWriter writer = new OggSpeexWriter(MODE_NB, SAMPLE_RATE, 1, 1, false);
		long samples = 0;
		int readError = 0;
		try {
			SpeexEncoder encoder = new SpeexEncoder();
			encoder.init(MODE_NB, QUALITY, SAMPLE_RATE, 1);
			writer.open(fileName);
			writer.writeHeader("Encoded with: " + SpeexEncoder.VERSION);

			short[] frame = new short[FRAME_SIZE];
			byte[] packet = new byte[FRAME_SIZE * 2];
			int filled = 0;
			while (isRecording) {
				// read may return fewer samples than asked, so filled carries a part frame across
				// reads. Only whole 160-sample frames are encoded.
				int read = recorder.read(frame, filled, FRAME_SIZE - filled);
				// Negative results are AudioRecord error codes such as ERROR_INVALID_OPERATION.
				if (read < 0) {
					readError = read;
					break;
				}
				filled += read;
				if (filled < FRAME_SIZE)
					continue;
				encoder.processData(frame, 0, FRAME_SIZE);
				int len = encoder.getProcessedData(packet, 0);
				writer.writePacket(packet, 0, len);
				samples += FRAME_SIZE;
				filled = 0;
			}
			// A part frame still in the buffer when recording stops is dropped.
			writer.close();
		} catch (IOException e) {
			Log.e(TAG, "录音文件写入失败: " + fileName, e);
			new File(fileName).delete();
			RecorderListenerRegister.execListener(IRecorderListener.RECORDER_CANCEL, "", null);
			return;
		}

		// A read error deletes the file even when no cancel was asked.
		if (readError < 0) {
			new File(fileName).delete();
			permissionError("AudioRecord 读取失败: " + readError);
		} else if (isCancel) {
			new File(fileName).delete();
			RecorderListenerRegister.execListener(IRecorderListener.RECORDER_CANCEL, fileName, null);
		} else {
			// The duration is the length of the encoded audio, in whole seconds rounded up (at least 1).
			RecorderListenerRegister.execListener(IRecorderListener.RECORDER_STOP, fileName,
					Long.valueOf(Math.max(1, (samples + SAMPLE_RATE - 1) / SAMPLE_RATE)));
		}
	}

	private void permissionError(String msg) {
		Log.e(TAG, msg);
		// Every failure before encoding reaches the game as recorderCancel, with "permissionError"
		// as the extra value.
		RecorderListenerRegister.execListener(IRecorderListener.RECORDER_CANCEL, "", "permissionError");
	}
}
