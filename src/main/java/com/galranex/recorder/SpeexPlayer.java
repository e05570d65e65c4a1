package com.galranex.recorder;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.galranex.RecorderListenerRegister;
import com.galranex.listener.IRecorderListener;
import com.ixbetro.shell.utils.Log;

import org.gagravarr.ogg.OggPacket;
import org.gagravarr.ogg.OggPacketReader;
import org.xiph.speex.SpeexDecoder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 播放 Ogg Speex (.spx) 录音：后台线程解码，经 AudioTrack 在指定的音频流上播放。
 * Fires playStart when sound begins, then playStop once (at the end or on stop()), or playError
 * when the file cannot be played.
 */
public class SpeexPlayer {

	private static final String TAG = "SpeexPlayer";

	private final String fileName;
	private final float volume;
	private final int streamType;
	/**
	 * Guarded by this object's lock. It is read on the playing thread and set by stop() on the
	 * caller's thread.
	 */
	private boolean stoped = false;

	public SpeexPlayer(String fileName, float volume, int streamType) {
		this.fileName = fileName;
		this.volume = volume;
		this.streamType = streamType;
	}

	public void startPlay() {
		// Each call starts its own decoding thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				play();
			}
		}).start();
	}

	/**
	 * Stops playback; playStop is fired here, so it reaches the game before anything a new player
	 * fires.
	 */
	public void stop() {
		// After play has ended or failed, finish returns false and nothing is fired again.
		if (finish())
			RecorderListenerRegister.execListener(IRecorderListener.PLAY_STOP, fileName, null);
	}

	public synchronized boolean isStoped() {
		return stoped;
	}

	public int getStreamType() {
		return streamType;
	}

	public String getFileName() {
		return fileName;
	}

	/** Marks the player stopped; true only for the first call, so each end event fires once. */
	private synchronized boolean finish() {
		if (stoped)
			return false;
		stoped = true;
		return true;
	}

	private void play() {
		InputStream in = null;
		AudioTrack track = null;
		try {
			in = new FileInputStream(fileName);
			OggPacketReader reader = new OggPacketReader(in);

			// First packet: the Speex header (mode, sample rate, channels, frames per packet).
			OggPacket header = reader.getNextPacket();
			// 68 bytes covers the last field read, 4 bytes at offset 64.
			if (header == null || header.getData().length < 68
					|| !"Speex   ".equals(new String(header.getData(), 0, 8, "ISO-8859-1")))
				throw new IOException("不是 Speex 文件: " + fileName);
			byte[] h = header.getData();
			// Header fields are 32-bit little-endian integers.
			int sampleRate = readInt(h, 36);
			int mode = readInt(h, 40);
			int channels = readInt(h, 48);
			// A stored 0 is taken as 1, so each packet decodes at least one frame.
			int framesPerPacket = Math.max(1, readInt(h, 64));
			// Second packet: the comment.
			reader.getNextPacket();

			SpeexDecoder decoder = new SpeexDecoder();
			decoder.init(mode, sampleRate, channels, true);

			int channelConfig = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
			// For 8000 Hz mono the floor is 8000 / 5 * 2 * 1 = 3200 bytes, or 200 ms of 16-bit
			// audio. It is used when the device minimum is smaller.
			int bufferSize = Math.max(AudioTrack.getMinBufferSize(sampleRate, channelConfig,
					AudioFormat.ENCODING_PCM_16BIT), sampleRate / 5 * 2 * channels);
			track = new AudioTrack(streamType, sampleRate, channelConfig,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
			track.setStereoVolume(volume, volume);
			track.play();

			// A stop() during setup ends playback here. stop() has already fired playStop, so
			// playStart is not sent.
			if (isStoped())
				return;
			RecorderListenerRegister.execListener(IRecorderListener.PLAY_START, fileName, null);

			byte[] pcm = new byte[640 * 2 * channels];
			long written = 0;
			OggPacket packet;
			while (!isStoped() && (packet = reader.getNextPacket()) != null) {
				byte[] data = packet.getData();
				// A recording stopped before its first frame ends with an empty packet.
				if (data.length == 0)
					continue;
				for (int i = 0; i < framesPerPacket && !isStoped(); i++) {
					if (i == 0)
						decoder.processData(data, 0, data.length);
					else
						decoder.processData(false);
					// 16-bit little-endian PCM, the byte order AudioTrack expects.
					int n = decoder.getProcessedData(pcm, 0);
					track.write(pcm, 0, n);
					// Counts samples per channel: n bytes / (2 bytes * channels), so 320 bytes of
					// mono audio gives 160.
					written += n / (2 * channels);
				}
			}
			if (!isStoped()) {
				// Lets the samples still in the track's buffer play out (at most the buffer's
				// length) before playStop and the release.
				track.stop();
				// A 3200-byte buffer at 8000 Hz mono gives 100 + 3200 * 1000 / 16000 = 300 ms.
				long deadline = System.currentTimeMillis() + 100
						+ bufferSize * 1000L / (2 * channels * sampleRate);
				// The playback head counts samples per channel, the same unit as written.
				while (!isStoped() && track.getPlaybackHeadPosition() < written
						&& System.currentTimeMillis() < deadline)
					Thread.sleep(20);
				// If stop() ran meanwhile, it has already fired playStop and finish returns false.
				if (finish())
					RecorderListenerRegister.execListener(IRecorderListener.PLAY_STOP, fileName, null);
			}
		} catch (Exception e) {
			Log.e(TAG, "播放失败: " + fileName, e);
			// An error after stop() fires nothing, because finish returns false.
			if (finish())
				RecorderListenerRegister.execListener(IRecorderListener.PLAY_ERROR, fileName, null);
		} finally {
			if (track != null)
				track.release();
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e(TAG, "", e);
				}
			}
		}
	}

	private static int readInt(byte[] b, int off) {
		return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
	}
}
