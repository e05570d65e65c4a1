/*
 * Stops the shared IxbetroHelper.speexPlayer and clears it so a later play or record call sees no
 * active player. The call is ignored when nothing is playing.
 */
package com.ixbetro.shell.listener.impl;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;

/**
 * 录音播放取消Listener。
 */
public class RecorderPlayStopListener implements IToCallListener {
    @Override
    public String toCall(String tag) {
        if (IxbetroHelper.speexPlayer != null) {
            IxbetroHelper.speexPlayer.stop();
            IxbetroHelper.speexPlayer = null;
        }
        return "";
    }
}
