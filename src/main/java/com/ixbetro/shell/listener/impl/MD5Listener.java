/*
 * Returns the MD5 digest of the parameter as computed by the shared MD5 utility.
 */
package com.ixbetro.shell.listener.impl;

import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.shell.utils.MD5;

/**
 * 返回经过MD5的字符串
 *
 */
public class MD5Listener implements IToCallListener {

	@Override
	public String toCall(String params) {
		return MD5.digest(params);
	}

}
