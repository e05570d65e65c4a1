/*
 * Reacts to a failed server-list fetch with a short toast, then an exit dialog under the tips
 * title whose message is the separate failed-and-exit string. The parameter is ignored and an
 * empty string is returned.
 */
package com.ixbetro.shell.listener.impl;

import android.widget.Toast;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.util.ResoureUtil;
import com.selritra.api.SelritraAPI;

/**
 * 获取服务器列表失败 会有弹出框提示，并引导用户退出程序
 */
public class GetServerListFailListener implements IToCallListener {

    @Override
    public String toCall(String params) {
        SelritraAPI.getCommonDelegate().showToast(ResoureUtil.getString(IxbetroHelper.getActivity(), "getServerJsonFailed"), Toast.LENGTH_SHORT);

        // 弹出退出游戏提示框
        IxbetroHelper.showExitDialog(ResoureUtil.getString(IxbetroHelper.getActivity(), "tips"), ResoureUtil.getString(IxbetroHelper.getActivity(), "getServerJsonFailedAndExit"));
        return "";
    }

}
