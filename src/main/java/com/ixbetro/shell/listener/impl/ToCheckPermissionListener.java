/*
 * Returns "true" or "false" to the game, saying whether the phone-state, write-storage and
 * write-settings permissions are all held.
 */
package com.ixbetro.shell.listener.impl;

import android.Manifest;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.shell.utils.PermissionUtil;

/**
 * 调用检测权限
 */
public class ToCheckPermissionListener implements IToCallListener {
    @Override
    public String toCall(String tag) {//获取权限
        // The checks short-circuit, so later permissions are not checked once one is missing.
        // Read-storage is not part of this test, though the request listener asks for it.
        boolean b = PermissionUtil.checkPermission(IxbetroHelper.getActivity(),
                Manifest.permission.READ_PHONE_STATE)
                && PermissionUtil.checkPermission(IxbetroHelper.getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && PermissionUtil.checkPermission(IxbetroHelper.getActivity(),
                Manifest.permission.WRITE_SETTINGS);
        return String.valueOf(b);
    }
}
