/*
 * Keeps one static map from an event name to its recorder listeners. Firing an event calls each
 * listener for that name in the order it was added. Listeners stay registered until their event
 * name is removed or the whole map is cleared.
 */
package com.galranex;

import com.galranex.listener.IRecorderListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecorderListenerRegister {

	private static final Map<String, List<IRecorderListener>> recoderListeners = new HashMap<String, List<IRecorderListener>>();
	
	public static void registerListener(String eventName, IRecorderListener listener){
		// A missing key is first put with a null list, and the null check below then swaps in a
		// new list, so the first registration for a name ends with a one-element list.
		if (!recoderListeners.containsKey(eventName)) {
			recoderListeners.put(eventName, null);
		}
		List<IRecorderListener> list = recoderListeners.get(eventName);
		if (list == null) {
			list = new ArrayList<IRecorderListener>();
			recoderListeners.put(eventName, list);
		}
		
		list.add(listener);
	}
	
	/**
	 * Names that are unknown or were removed are skipped. Listeners run one after another on the
	 * caller's thread, and an exception from one stops the rest.
	 */
	public static void execListener(String eventName, String playerName, Object voiceData){
		if (recoderListeners.containsKey(eventName)) {
			List<IRecorderListener> list = recoderListeners.get(eventName);
			if (list != null) {
				for (IRecorderListener t : list) {
					t.recorder(eventName, playerName, voiceData);
				}
			}
		}
	}
	
	/**
	 * Drops every listener under the name at once.
	 */
	public static void unregisterListener(String eventName){
		recoderListeners.remove(eventName);
	}
	
	public static void unregisterListenerAll() {
		recoderListeners.clear();
	}
	
	
}
