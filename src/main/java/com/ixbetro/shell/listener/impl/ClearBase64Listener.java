/*
 * Empties the helper's shared image cache whatever the parameter holds, and returns an empty
 * string.
 */
package com.ixbetro.shell.listener.impl;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;

/**
 * 清除图片数据缓存
 *
 */
public class ClearBase64Listener implements IToCallListener {

	@Override
	public String toCall(String params) {
		IxbetroHelper.imageBase64s.clear();
		return "";
	}

}
