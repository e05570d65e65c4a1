/*
 * Reacts to a failed resource download with a short toast of the download-error text, then an exit
 * dialog under the tips title that repeats the same message. The parameter is not read, and an
 * empty string is returned.
 */
package com.ixbetro.shell.listener.impl;

import android.widget.Toast;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.util.ResoureUtil;
import com.selritra.api.SelritraAPI;

/**
 * 下载资源错误回调 会弹出提示框引导用户退出游戏
 */
public class DownloadResErrorListener implements IToCallListener {

	@Override
	public String toCall(String res) {
		SelritraAPI.getCommonDelegate().showToast(ResoureUtil.getString(IxbetroHelper.getActivity(), "downloadResError"), Toast.LENGTH_SHORT);
		// 弹出退出游戏提示框
		IxbetroHelper.showExitDialog(ResoureUtil.getString(IxbetroHelper.getActivity(), "tips"), ResoureUtil.getString(IxbetroHelper.getActivity(), "downloadResError"));

		return "";
	}

}
