package com.galranex.listener;

/**
 * Callback for recording and playback events. eventName is one of the constants below, and the
 * type of args depends on which event it is.
 */
public interface IRecorderListener {
	
	public final static String RECORDER_CANCEL = "recorderCancel";
	public final static String RECORDER_STOP = "recorderStop";
	
	public final static String PLAY_START = "playStart";
	public final static String PLAY_STOP = "playStop";
	public final static String PLAY_ERROR = "playError";

	/**
	 * 
	 * @param eventName see this class static value 
	 * @param nickname if eventName equals recorderStop, use PlayerName, else use nickname
	 * @param args if eventName equals recorderStop, use voicePath, else use duration
	 */
	public void recorder(String eventName, String nickname, Object args);
}
