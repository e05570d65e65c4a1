/*
 * Retries sending a recording by passing the tag to UploadUtil.uploadRecorderFile2Server together
 * with the value 10L.
 */
package com.ixbetro.shell.listener.impl;

import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.shell.utils.UploadUtil;

/**
 * 录音重发Listener。
 */
public class RecorderResendListener implements IToCallListener {
    @Override
    public String toCall(String tag) {
        UploadUtil.uploadRecorderFile2Server(tag, 10L);
        return "";
    }
}
