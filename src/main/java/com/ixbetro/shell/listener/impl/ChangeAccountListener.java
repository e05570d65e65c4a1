/*
 * Resets the main activity, then clears the helper's posted-data flag and marks that an account
 * change is in progress.
 */
package com.ixbetro.shell.listener.impl;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;

/**
 * 切换账号
 *
 */
public class ChangeAccountListener implements IToCallListener {

	@Override
	public String toCall(String params) {
		IxbetroHelper.getActivity().reset();
		IxbetroHelper.isPostedData = false;
		IxbetroHelper.isChangeAccount = true;
		return "";
	}

}
