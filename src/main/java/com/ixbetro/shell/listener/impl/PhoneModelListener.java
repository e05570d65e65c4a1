/*
 * Returns the device model name from Build.MODEL and ignores the parameter.
 */
package com.ixbetro.shell.listener.impl;

import android.os.Build;

import com.ixbetro.shell.listener.IToCallListener;

public class PhoneModelListener implements IToCallListener {

	@Override
	public String toCall(String params) {
		return Build.MODEL;
	}

}
