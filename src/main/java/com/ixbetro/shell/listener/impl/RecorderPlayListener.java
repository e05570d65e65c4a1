/*
 * Plays a voice message for the game. The tag is JSON whose server field names a file, which is
 * downloaded on a new thread from the voiceDownUrl base into the local voice directory. The
 * listener field receives the download result. On success it stops any current SpeexPlayer and
 * starts a new one on a ThreadMgr task. On failure it logs and tells the game
 * DownloadRecorderFailed. The shared IxbetroHelper.speexPlayer is the player that the stop and
 * start-recording listeners later halt.
 */
package com.ixbetro.shell.listener.impl;

import android.media.AudioTrack;

import com.ixbetro.shell.IxbetroCom;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.shell.listener.ToCallGame;
import com.ixbetro.shell.utils.DownloadUtil;
import com.ixbetro.shell.utils.INetListener;
import com.ixbetro.shell.utils.Log;
import com.ixbetro.shell.utils.ThreadMgr;
import com.ixbetro.shell.utils.UploadUtil;
import com.galranex.recorder.SpeexPlayer;
import com.selritra.api.SelritraAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * 录音播放Listener。
 */
public class RecorderPlayListener implements IToCallListener {
    @Override
    public String toCall(String tag) {
        JSONObject jb = null;
        try {
            jb = new JSONObject(tag);
            // optString gives an empty string when server is absent. Only malformed JSON is
            // caught, and then nothing is downloaded and the game is not notified.
            final String server = jb.optString("server");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String serverUrl = SelritraAPI.getLoginDelegate().getServerByKey("voiceDownUrl").trim()+server;
                    String voiceDir = UploadUtil.voicePath();
                    String filePath = voiceDir+server;
                    // Names that resolve outside the voice directory, such as ones with "../", are
                    // reported through the same failed path as a download error. An empty name
                    // resolves to the directory itself and is rejected too.
                    if (!isInsideDir(voiceDir, filePath)) {
                        listener.failed(server, new IOException("Invalid voice file name: " + server));
                        return;
                    }
                    DownloadUtil.downFile(serverUrl, filePath,listener);
                }
            }).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Compares canonical paths and requires a trailing separator on the base, so a sibling such as
     * /voice2/x does not pass for /voice. Any IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public INetListener listener = new INetListener() {
        @Override
        public void success(String info) {
            try {
                JSONObject jb = new JSONObject(info);
                // localName in the downloader's JSON is the file to play. The earlier player is
                // stopped first so its clip ends before the new one starts.
                final String filePath = jb.optString("localName");
                if (IxbetroHelper.speexPlayer != null) {
                    IxbetroHelper.speexPlayer.stop();
                }
                ThreadMgr.sumbitOneTask(new Runnable() {
                    @Override
                    public void run() {
                        IxbetroHelper.speexPlayer = new SpeexPlayer(filePath, AudioTrack.getMaxVolume(), 3);
                        IxbetroHelper.speexPlayer.startPlay();
                    }
                });
            } catch (JSONException e) {
                failed(info, e);
            }
        }

        @Override
        public void failed(String info, Throwable t) {
            Log.e("INetListener",t.getMessage());
            IxbetroCom.callGameFunction(ToCallGame.DownloadRecorderFailed, "");
        }
    };
}
