/*
 * Starts a new voice recording for the game. Without the record-audio permission it sends
 * RecorderSend2Server to the game, shows a toast and returns. Otherwise it cancels any active
 * recording and stops any playback. It then runs a fresh SpeexRecorder on its own thread, writing
 * to a UUID-named .spx file in the voice directory.
 */
package com.ixbetro.shell.listener.impl;

import android.Manifest;
import android.widget.Toast;

import com.ixbetro.shell.IxbetroCom;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.shell.listener.ToCallGame;
import com.ixbetro.shell.utils.PermissionUtil;
import com.ixbetro.shell.utils.UploadUtil;
import com.galranex.recorder.SpeexRecorder;
import com.selritra.api.SelritraAPI;

import java.util.UUID;

/**
 * 录音开始Listener。
 */
public class RecorderStartListener implements IToCallListener {
    @Override
    public String toCall(String tag) {

        if (!PermissionUtil.checkPermission(IxbetroHelper.getActivity(),
                Manifest.permission.RECORD_AUDIO)) {
            IxbetroCom.callGameFunction(ToCallGame.RecorderSend2Server, "");
            SelritraAPI.getCommonDelegate().showToast("请开启录音权限", Toast.LENGTH_SHORT);
            return "";
        }
        if (IxbetroHelper.recorderInstance != null) {
            // The earlier recorder is stopped with the same arguments the cancel listener uses
            // before it is replaced.
            IxbetroHelper.recorderInstance.setRecording(false, true);
            IxbetroHelper.recorderInstance = null;
        }
        if (IxbetroHelper.speexPlayer != null) {

            IxbetroHelper.speexPlayer.stop();
            IxbetroHelper.speexPlayer = null;
        }

        IxbetroHelper.recorderInstance = new SpeexRecorder(getFilePath());
        IxbetroHelper.recorderInstance.setRecording(true, false);
        new Thread(IxbetroHelper.recorderInstance).start();
        return "";
    }

    /**
     * 录音文件路径
     */
    private String getFilePath() {
        // A random UUID gives each recording its own file name in the voice directory.
        String fileName = UUID.randomUUID().toString();
        return UploadUtil.voicePath()+fileName+".spx";
    }
}
