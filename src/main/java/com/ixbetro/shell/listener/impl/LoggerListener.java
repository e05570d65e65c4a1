/*
 * Writes the parameter to the log at error level under its own tag, then returns an empty string.
 */
package com.ixbetro.shell.listener.impl;

import android.util.Log;

import com.ixbetro.shell.listener.IToCallListener;

/**
 * 作为log输出
 */
public class LoggerListener implements IToCallListener {

	@Override
	public String toCall(String params) {
		Log.e("LoggerListener", params);
		return "";
	}

}
