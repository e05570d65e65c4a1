/*
 * Logs the parameter at error level under its own tag and returns an empty string.
 */
package com.ixbetro.shell.listener.impl;

import android.util.Log;

import com.ixbetro.shell.listener.IToCallListener;

public class EmptyHandlerListener implements IToCallListener {

	@Override
	public String toCall(String params) {
		Log.e("EmptyHandlerListener", params);
		return "";
	}

}
