/*
 * Removes the cached image entry matching the parameter; an unknown value leaves the cache
 * unchanged.
 */
package com.ixbetro.shell.listener.impl;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;

public class DeleteBase64ByTagListener implements IToCallListener {

	@Override
	public String toCall(String params) {
		IxbetroHelper.imageBase64s.remove(params);
		return "";
	}

}
