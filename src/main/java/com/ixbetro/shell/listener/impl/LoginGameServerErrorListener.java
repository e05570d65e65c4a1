/*
 * Turns an enter-game error parameter into a short toast: a non-numeric value shows the
 * error-response text, and a numeric code picks one of four messages.
 */
package com.ixbetro.shell.listener.impl;

import android.widget.Toast;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.util.ResoureUtil;
import com.ixbetro.util.StringUtil;
import com.selritra.api.SelritraAPI;

/**
 * 进入游戏时错误显示的结果
 */
public class LoginGameServerErrorListener implements IToCallListener{

    @Override
    public String toCall(String params) {
        // The number check runs before Integer.valueOf; e.g. "abc" shows errorResponse and never
        // reaches the parse.
        if (!StringUtil.isNumber(params)){
            SelritraAPI.getCommonDelegate().showToast(ResoureUtil.getString(IxbetroHelper.getActivity(), "errorResponse"), Toast.LENGTH_SHORT);
        } else {
            final int error = Integer.valueOf(params);
            // Codes 1, 2 and 3 map to the MD5, timestamp and parameter errors. Any other number,
            // such as 0 or 7, falls to the default and shows the enterGame text.
            switch (error) {
                case 1:
                    SelritraAPI.getCommonDelegate().showToast(ResoureUtil.getString(IxbetroHelper.getActivity(), "errorMD5"), Toast.LENGTH_SHORT);
                    break;
                case 2:
                    SelritraAPI.getCommonDelegate().showToast(ResoureUtil.getString(IxbetroHelper.getActivity(), "errorTimestamp"), Toast.LENGTH_SHORT);
                    break;
                case 3:
                    SelritraAPI.getCommonDelegate().showToast(ResoureUtil.getString(IxbetroHelper.getActivity(), "errorParam"), Toast.LENGTH_SHORT);
                    break;
                default:
                    SelritraAPI.getCommonDelegate().showToast(ResoureUtil.getString(IxbetroHelper.getActivity(), "enterGame"), Toast.LENGTH_SHORT);
                    break;
            }
        }
        return "";
    }
}
