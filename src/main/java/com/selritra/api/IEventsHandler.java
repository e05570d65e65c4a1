/*
 * Declares one callback, whose EventArgs parameter resolves to the nested subclass below, which
 * adds an integer event id. The two-argument constructor copies the given map entry by entry into
 * the inherited map.
 */
package com.selritra.api;

import java.util.Map;

public interface IEventsHandler
{
	public void onEvent(EventArgs args);

	/**
	 * 内置日志事件
	 */
	public class EventArgs extends com.selritra.api.EventArgs
	{
		private int eventId;

		public EventArgs()
		{
			super();
		}

		public EventArgs(int evtId, Map<String, String> args)
		{
			this.eventId = evtId;
			for (String key : args.keySet())
			{
				addEventData(key, args.get(key));
			}
		}

		public int getEventId()
		{
			return eventId;
		}

		public void setEventId(int eventId)
		{
			this.eventId = eventId;
		}

	}
}
