/*
 * Reports the connection state as a code string, based on the application context's active network
 * info.
 */
package com.ixbetro.shell.listener.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixbetro.shell.GameApplication;
import com.ixbetro.shell.listener.IToCallListener;

/**
 * 返回网络类型<br/>
 * 1:未连接网络<br/>
 * 2:wifi<br/>
 * 3:非wifi网络
 *
 */
public class NetStatusListener implements IToCallListener {

    @Override
    public String toCall(String params) {
        ConnectivityManager connectivityManager = (ConnectivityManager) GameApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        
        // No active network gives "1" and Wi-Fi gives "2". Any other active type, such as mobile
        // data, gives "3".
        if (info == null) {
            return "1";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "2";
        } else {
            return "3";
        }
    }

}
