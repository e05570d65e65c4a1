/*
 * Wraps a string-to-string map of event data. setEventData stores the caller's map itself, not a
 * copy, so later changes to that map show through. clone copies the entries into a new map, so a
 * clone and its source change independently.
 */
package com.selritra.api;

import java.util.HashMap;
import java.util.Map;

public class EventArgs
{
	private Map<String, String> args = new HashMap<String, String>();
	public static final EventArgs Empty = new EventArgs();
	
	public EventArgs()
	{
		
	}
	
	public void setEventData(Map<String, String> map)
	{
		this.args = map;
	}

	public String getEventData(String key)
	{		
		return this.args.get(key);
	}

	public void addEventData(String key, String value)
	{
		this.args.put(key, value);
	}

	public boolean isEmpty(){
		return this.args.isEmpty();
	}
	
	@Override
	public EventArgs clone()
	{
		EventArgs eventArgs = new EventArgs();
		eventArgs.args.putAll(this.args);
		return eventArgs;
	}
}
