/*
 * Shows the helper's exit dialog, ignores the parameter and returns an empty string.
 */
package com.ixbetro.shell.listener.impl;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;

/**
 * 执行退出时的动作
 *
 */
public class ExitListener implements IToCallListener {

	@Override
	public String toCall(String params) {
		IxbetroHelper.showExitDialog();
		return "";
	}

}
