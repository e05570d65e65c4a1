/*
 * Reports a failed resource list download by showing the resouceError string as a toast and again
 * in an exit dialog titled with the tips string. The tag is not used.
 */
package com.ixbetro.shell.listener.impl;

import android.widget.Toast;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.util.ResoureUtil;
import com.selritra.api.SelritraAPI;

/**
 * 资源下载失败Listener。
 */
public class ResoureListFailListener implements IToCallListener {

    @Override
    public String toCall(String tag) {
        SelritraAPI.getCommonDelegate().showToast(ResoureUtil.getString(IxbetroHelper.getActivity(), "resouceError"), Toast.LENGTH_SHORT);
        IxbetroHelper.showExitDialog(ResoureUtil.getString(IxbetroHelper.getActivity(), "tips"), ResoureUtil.getString(IxbetroHelper.getActivity(), "resouceError"));
        return "";
    }
}
