/*
 * Stores the server list text from the game in the login delegate. When the tag is empty it shows
 * the getServerJsonFailed toast instead and leaves the stored list unchanged.
 */
package com.ixbetro.shell.listener.impl;

import android.widget.Toast;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.util.ResoureUtil;
import com.ixbetro.util.StringUtil;
import com.selritra.api.SelritraAPI;

/**
 * 返回服务器列表数据的Listener。
 */
public class ServerListResultListener implements IToCallListener{
    @Override
    public String toCall(String tag) {
        if (StringUtil.isEmpty(tag))
            SelritraAPI.getCommonDelegate().showToast(
                    ResoureUtil.getString(IxbetroHelper.getActivity(),  "getServerJsonFailed"), Toast.LENGTH_SHORT);
        else {
            // The text is handed over as received, without parsing here.
            SelritraAPI.getLoginDelegate().setAllServerList(tag);
        }
        return "";
    }
}
