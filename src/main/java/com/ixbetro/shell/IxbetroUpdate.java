/*
 * Drives self-update of the APK through the UpdateServiceChecker singleton and reports each stage
 * to the game through IxbetroCom messages. checkUpdateServices connects and waits for a service
 * state: in the error or waiting state the game is told to start up, and otherwise progress
 * reporting resumes with ShowDownloadDlg. beginUpdate starts a download and registers the same
 * listeners. The shared DownloadListener forwards progress as UpdateProgress, a completion
 * callback records the success step, and an error state produces a toast, a DownloadError message
 * and an error step. installApk hands the downloaded file to the package installer.
 */
package com.ixbetro.shell;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.ixbetro.components.stat.StepStat;
import com.ixbetro.components.update.UpdateServiceChecker;
import com.ixbetro.shell.listener.ToCallGame;
import com.ixbetro.util.ResoureUtil;

import java.io.File;

public class IxbetroUpdate {
    /**
     * A single instance is reused by every registerListener call; each reply sends the current
     * progress as a string.
     */
    private static DownloadListener downloadListener = new DownloadListener();

    private static boolean checkSDCard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        else {
            return false;
        }
    }

    public static void installApk() {
        // Picks the directory by the same mounted check as checkSDCard: the app files directory
        // when external storage is absent, otherwise the external root, under the fixed name
        // "rxxt_install.apk".
        File f;
        if (!checkSDCard()) {
            f = IxbetroHelper.getActivity().getFilesDir();
        }
        else {
            f = Environment.getExternalStorageDirectory();
        }
        File file = new File(f, "rxxt_install.apk");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        IxbetroHelper.getActivity().startActivity(intent);

    }

    public static void beginUpdate(String url, String path) {
        String startClass = IxbetroHelper.getActivity().getClass().getName();
        String name = url.substring(url.lastIndexOf("/") + 1);
        try {
            UpdateServiceChecker
                    .getInstance()
                    .beginDownload(url, path, "update", startClass, name, new UpdateServiceChecker.Listenner() {

                        @Override
                        public void onReply() {
                            // Opens the download dialog in the game at progress "0".
                            IxbetroCom.callGameFunction(
                                    ToCallGame.ShowDownloadDlg.getValue(),
                                    "0");
                        }

                    });
            registerListener();
        } catch (Exception e) {
            Log.i("IxbetroUpdate", "beginUpdate() :+" + url, e);
            IxbetroCom.callGameFunction(ToCallGame.DownloadError.getValue(), "");
        }
    }

    private static void registerListener() {
        UpdateServiceChecker
                .getInstance()
                .checkDownloadProgress(downloadListener, new UpdateServiceChecker.Listenner() {

                    @Override
                    public void onReply() {
                        IxbetroHelper._statStepOfStartUp(StepStat.StepType.APKDownloadSuccess);
                    }
                });

        UpdateServiceChecker.getInstance().checkServiceState(
                new UpdateServiceChecker.Listenner() {

                    @Override
                    public void onReply() {
                        // Of all the states, only the error state is acted on here.
                        int state = UpdateServiceChecker.getInstance().getServiceState();
                        // The error state is treated as a failed download here.
                        if (state == UpdateServiceChecker.Service_State_Error) {
                            onDownloadError();
                        }
                    }
                });
    }

    private static void onDownloadError() {
        Toast.makeText(
                IxbetroHelper.getActivity(),
                ResoureUtil.getString(IxbetroHelper
                        .getActivity(), "downloadError"), Toast.LENGTH_SHORT)
                .show();
        IxbetroCom.callGameFunction(ToCallGame.DownloadError.getValue(), "");
        IxbetroHelper._statStepOfStartUp(StepStat.StepType.APKDownloadError);
    }

    public static void checkUpdateServices() {
        UpdateServiceChecker.getInstance().connect(GameApplication.getContext(),
                new UpdateServiceChecker.Listenner() {

                    @Override
                    public void onReply() {
                        UpdateServiceChecker.getInstance().checkServiceState(
                                new UpdateServiceChecker.Listenner() {

                                    @Override
                                    public void onReply() {
                                        UpdateServiceChecker.getInstance()
                                                .checkServiceState(null);
                                        // The resulting state decides whether the game starts up
                                        // or shows download progress.
                                        onReadyUpdateChecker();
                                    }
                                });
                    }
                });
    }

    private static void onReadyUpdateChecker() {
        // The error and waiting states send StartUp. Any other state reattaches the progress and
        // state listeners and shows the download dialog at the current progress.
        if (UpdateServiceChecker.getInstance().getServiceState() == UpdateServiceChecker.Service_State_Error ||
                UpdateServiceChecker.getInstance().getServiceState() == UpdateServiceChecker.Service_State_Waiting) {
            IxbetroCom.callGameFunction(ToCallGame.StartUp.getValue(), "");
        } else {
            registerListener();
            IxbetroCom.callGameFunction(
                    ToCallGame.ShowDownloadDlg.getValue(),
                    String.valueOf(UpdateServiceChecker.getInstance()
                    .getDownloadProgress()));
        }
    }

    static class DownloadListener implements
        UpdateServiceChecker.Listenner {
        @Override
        public void onReply() {
            IxbetroCom.callGameFunction(
                    ToCallGame.UpdateProgress.getValue(),
                    String.valueOf(UpdateServiceChecker.getInstance()
                            .getDownloadProgress()));
        }
    }
}
