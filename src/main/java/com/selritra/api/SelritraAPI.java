/*
 * Holds, in static fields, one handler and one delegate for each of five areas: common, login,
 * pay, server partition and events. Each getter returns whatever was last set, or null before any
 * set. Code such as the login handler, which calls getLoginDelegate() and getCommonDelegate(),
 * therefore needs those delegates installed first. The activity installs the login and pay
 * handlers here. The private constructor keeps the class used only through its static members.
 */
package com.selritra.api;

public final class SelritraAPI
{
	/**
	 * Each field holds at most one object, and a later set replaces the earlier one without
	 * notifying it.
	 */
	private static ICommonHandler _commonHandler;
	private static ILoginHandler _loginHandler;
	private static IPayHandler _payHandler;
	private static ISrvPartitionHandler _srvPartitionHandler;
	private static IEventsHandler _eventsHandler;
	private static ICommonDelegate _commonDelegate;
	private static ILoginDelegate _loginDelegate;
	private static IPayDelegate _payDelegate;
	private static ISrvPartitionDelegate _srvPartitionDelegate;
	private static IEventsDelegate _eventsDelegate;
	private SelritraAPI()
	{
		
	}
	
	public static void setCommonHandler(ICommonHandler handler)
	{
		_commonHandler = handler;
	}
	
	public static ICommonHandler getCommonHandler()
	{
		return _commonHandler;
	}
	
	public static void setLoginHandler(ILoginHandler handler)
	{
		_loginHandler = handler;
	}
	
	public static ILoginHandler getLoginHandler()
	{
		return _loginHandler;
	}
	
	public static IPayHandler getPayHandler()
	{
		return _payHandler;
	}
	
	public static void setPayHandler(IPayHandler handler)
	{
		_payHandler = handler;
	}
	
	public static ISrvPartitionHandler getSrvPartitionHandler()
	{
		return _srvPartitionHandler;
	}
	
	public static IEventsHandler getEventsHandler()
	{
		return _eventsHandler;
	}
	
	public static void setSrvPartitionHandler(ISrvPartitionHandler handler)
	{
		_srvPartitionHandler = handler;
	}
	
	public static void setCommonDelegate(ICommonDelegate delegate)
	{
		_commonDelegate = delegate;
	}
	
	public static ICommonDelegate getCommonDelegate()
	{
		return _commonDelegate;
	}
	
	public static void setLoginDelegate(ILoginDelegate delegate)
	{
		_loginDelegate = delegate;
	}
	
	public static ILoginDelegate getLoginDelegate()
	{
		return _loginDelegate;
	}
	
	public static IPayDelegate getPayDelegate()
	{
		return _payDelegate;
	}
	
	public static void setPayDelegate(IPayDelegate delegate)
	{
		_payDelegate = delegate;
	}
	
	public static ISrvPartitionDelegate getSrvPartitionDelegate()
	{
		return _srvPartitionDelegate;
	}
	
	public static void setSrvPartitionDelegate(ISrvPartitionDelegate delegate)
	{
		_srvPartitionDelegate = delegate;
	}

	public static void setEventsDelegate(IEventsDelegate delegate)
	{
		// Forwards to set_eventsDelegate, so both setter names store into the same field, which is
		// read back through get_eventsDelegate.
		set_eventsDelegate(delegate);
	}
	public static void setEventsHandler(IEventsHandler Handler)
	{
		_eventsHandler = Handler;
	}
	public static IEventsDelegate get_eventsDelegate()
	{
		return _eventsDelegate;
	}

	public static void set_eventsDelegate(IEventsDelegate eventsDelegate)
	{
		_eventsDelegate = eventsDelegate;
	}
}
