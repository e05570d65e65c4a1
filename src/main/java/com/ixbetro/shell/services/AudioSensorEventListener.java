/*
 * Moves voice playback between speaker and earpiece routing as the proximity sensor reports
 * readings. A reading equal to the sensor's maximum range counts as far: the audio mode becomes
 * normal and a playing clip is restarted on the music stream. Any other reading counts as near:
 * the mode becomes in-call and the clip is restarted on the voice-call stream. After each restart
 * the game is told which mode is now active, through IxbetroCom.callGameFunction.
 */
package com.ixbetro.shell.services;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.ixbetro.shell.BaseActivity;
import com.ixbetro.shell.IxbetroCom;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.ToCallGame;
import com.ixbetro.shell.utils.Log;
import com.ixbetro.shell.utils.ThreadMgr;
import com.galranex.recorder.SpeexPlayer;

public class AudioSensorEventListener implements SensorEventListener{
	private BaseActivity activity;
	public AudioSensorEventListener(BaseActivity activity){
		this.activity = activity;
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float value = event.values[0];
        Log.v("tag", "-->  " + value + "  |  " + activity.mProximiny.getMaximumRange());
        if (value == activity.mProximiny.getMaximumRange()) {
        	activity.audioManager.setMode(AudioManager.MODE_NORMAL);
        	if (IxbetroHelper.speexPlayer != null) {
        		if (!IxbetroHelper.speexPlayer.isStoped()) {
        			// The clip restarts only when its stream differs, so repeated readings of the
        			// same state leave a clip that is already on the right stream alone.
        			if (IxbetroHelper.speexPlayer.getStreamType()!= AudioManager.STREAM_MUSIC) {
        				IxbetroHelper.speexPlayer.stop();
        				ThreadMgr.sumbitOneTask(new Runnable() {
        					@Override
        					public void run() {
        						// The old player's file name is read before the field is
        						// reassigned, so the new player plays the same file on the new
        						// stream.
        						IxbetroHelper.speexPlayer = new SpeexPlayer(IxbetroHelper.speexPlayer.getFileName(), AudioTrack.getMaxVolume(), AudioManager.STREAM_MUSIC);
        						IxbetroHelper.speexPlayer.startPlay();
        					}
        				});
        				IxbetroCom.callGameFunction(ToCallGame.AudioNormal, "");
        			}
        		}
        	}
        } else {
        	activity.audioManager.setMode(AudioManager.MODE_IN_CALL);
        	if (IxbetroHelper.speexPlayer != null) {
        		if (!IxbetroHelper.speexPlayer.isStoped()) {
        			if (IxbetroHelper.speexPlayer.getStreamType()!= AudioManager.STREAM_VOICE_CALL) {
        				IxbetroHelper.speexPlayer.stop();
        				ThreadMgr.sumbitOneTask(new Runnable() {
        					@Override
        					public void run() {
        						IxbetroHelper.speexPlayer = new SpeexPlayer(IxbetroHelper.speexPlayer.getFileName(), AudioTrack.getMaxVolume(), AudioManager.STREAM_VOICE_CALL);
        						IxbetroHelper.speexPlayer.startPlay();
        					}
        				});
        				IxbetroCom.callGameFunction(ToCallGame.AudioInCall, "");
        			}
        		}
        	}
        }
	}
}
