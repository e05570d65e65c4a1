/*
 * Accepts the call, ignores its parameter and returns an empty string.
 */
package com.ixbetro.shell.listener.impl;

import com.ixbetro.shell.listener.IToCallListener;

/**
 * 空实现，直接返回空字符串
 */
public class CloseGroupNoticesListener implements IToCallListener {

	@Override
	public String toCall(String params) {
        return "";
	}
	
	

}
