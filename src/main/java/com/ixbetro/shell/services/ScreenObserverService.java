/*
 * Forwards the system's screen-on and screen-off broadcasts to one ScreenStatusListener through a
 * receiver registered on the given context. The receiver stays registered until
 * unregisterScreenListener is called, and that call needs an earlier registerScreenListener.
 */
package com.ixbetro.shell.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenObserverService
{
	private Context mContext;

	private ScreenBroadcastReceiver mScreenReceiver;

	private ScreenStatusListener screenStatusListener;

	public ScreenObserverService(Context context)
	{
		mContext = context;
		mScreenReceiver = new ScreenBroadcastReceiver();
	}

	/**
	 * Registers the receiver at once, so the caller must later call unregisterScreenListener.
	 */
	public ScreenObserverService(Context context, ScreenStatusListener screenStatusListener)
	{
		this(context);
		registerScreenListener(screenStatusListener);
	}

	/** screen状态广播接收者 */
	private class ScreenBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// After unregisterScreenListener clears the listener, a late broadcast is ignored
			// here; other actions fall through both branches.
			if(null==screenStatusListener)
				return;
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action))
			{
				screenStatusListener.on();
			}
			else if (Intent.ACTION_SCREEN_OFF.equals(action))
			{
				screenStatusListener.off();
			}
		}
	}

	/** 监听屏幕当前状态 */
	public interface ScreenStatusListener
	{
		void on();

		void off();
	}

	/** 注册监听屏幕状态的广播 */
	public void registerScreenListener(ScreenStatusListener listener)
	{
		// Calling this again replaces the listener that receives the callbacks.
		this.screenStatusListener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mContext.registerReceiver(mScreenReceiver, filter);
	}

	/** 注销监听屏幕状态的广播 */
	public void unregisterScreenListener()
	{
		mContext.unregisterReceiver(mScreenReceiver);
		this.screenStatusListener = null;
	}
}
