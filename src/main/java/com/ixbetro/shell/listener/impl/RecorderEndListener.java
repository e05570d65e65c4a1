/*
 * Ends the active recording with the second setRecording argument false, unlike the cancel path,
 * then clears IxbetroHelper.recorderInstance. A call with no active recorder is ignored.
 */
package com.ixbetro.shell.listener.impl;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;

/**
 * 聊天录音结束Listener。
 */
public class RecorderEndListener implements IToCallListener {
    @Override
    public String toCall(String tag) {
        if (IxbetroHelper.recorderInstance != null) {
            IxbetroHelper.recorderInstance.setRecording(false, false);
            IxbetroHelper.recorderInstance = null;
        }
        return "";
    }
}
