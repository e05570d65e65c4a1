/*
 * After a one-second delay on the activity's handler, asks for phone-state, storage and
 * write-settings permissions. It then registers a PermissionUtil callback whose onSuccess calls
 * the game with PermissionCall and an empty parameter.
 */
package com.ixbetro.shell.listener.impl;

import android.Manifest;
import android.util.Log;

import com.ixbetro.shell.IxbetroCom;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.shell.listener.ToCallGame;
import com.ixbetro.shell.utils.PermissionUtil;

/**
 * 请求权限
 */
public class RequestPermissionListener implements IToCallListener {
    @Override
    public String toCall(String tag) {
        // The request is postponed by 1000 ms, so toCall returns its empty string at once, before
        // any permission is asked for.
        IxbetroHelper.getActivity().getHandler().postDelayed(new Runnable() {
            public void run() {
                Log.e("PermissionUtil", "调用授权！！");
                String[] permissions = {Manifest.permission.READ_PHONE_STATE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_SETTINGS};
                PermissionUtil.checkPermissions(IxbetroHelper.getActivity(), permissions);
                PermissionUtil.setPermissionCallBack(new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.e("PermissionUtil", "授权成功！！！");
                        //params 暂时不传
                        IxbetroCom.callGameFunction(ToCallGame.PermissionCall.getValue(), "");
                    }
                });

            }
        }, 1000);
        return "";
    }
}
