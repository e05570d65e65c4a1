/*
 * Answers a game-side call with the device's Android release string and ignores the tag passed in.
 */
package com.ixbetro.shell.listener.impl;

import android.os.Build;

import com.ixbetro.shell.listener.IToCallListener;

/**
 * 手机版本信息Listener。
 */
public class PhoneVersionListener  implements IToCallListener {
    @Override
    public String toCall(String tag) {
        return Build.VERSION.RELEASE;
    }
}
