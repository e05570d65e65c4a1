/*
 * Stops the recording in progress with the second setRecording argument true and clears the shared
 * IxbetroHelper.recorderInstance. A call with no active recorder does nothing.
 */
package com.ixbetro.shell.listener.impl;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;

/**
 * 取消录音Listener。
 */
public class RecorderCancelListener implements IToCallListener {
    @Override
    public String toCall(String tag) {
        if (IxbetroHelper.recorderInstance != null) {
            IxbetroHelper.recorderInstance.setRecording(false, true);
            IxbetroHelper.recorderInstance = null;
        }
        return "";
    }
}
