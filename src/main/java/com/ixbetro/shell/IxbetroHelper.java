/*
 * Keeps the running BaseActivity and a Handler in static fields and offers helpers built on them:
 * storage paths, the cached version name, exit and forbid dialogs, start-up step statistics,
 * shutting down the update service, manifest meta-data lookup and account change. init must be
 * called with the activity before most helpers are used, because they read mAcitivity; getActivity
 * returns null until then. The dialog helpers post to the handler rather than showing directly.
 * Many public static flags here are read and written by other classes as plain shared fields.
 */
package com.ixbetro.shell;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.ixbetro.components.stat.StepStat;
import com.ixbetro.components.update.UpdateServiceChecker;
import com.ixbetro.shell.listener.ToCallGame;
import com.ixbetro.util.ResoureUtil;
import com.ixbetro.util.StringUtil;
import com.galranex.recorder.SpeexPlayer;
import com.galranex.recorder.SpeexRecorder;
import com.selritra.api.SelritraAPI;

import java.util.Map;
import java.util.TreeMap;

public class IxbetroHelper {
  public static final int PICK_IMAGE = 12010;
  private static BaseActivity mAcitivity;
  public static SpeexRecorder recorderInstance;
  public static SpeexPlayer speexPlayer;

  /**
   * The no-argument Handler binds to the looper of the thread that first loads this class; the
   * dialog helpers and sendToMainThread post their work here.
   */
  private static Handler handler = new Handler();
  /**
   * Built on the first processExit call and reused afterwards, so later exit prompts come from the
   * same builder and the activity captured at that first build.
   */
  private static AlertDialog.Builder mAlertDialog = null;
  public static String newVersion = "";
  /**
   * Cached versionName filled lazily by getVersion; the statStep methods read this field directly,
   * so they pass "" until getVersion has been called at least once.
   */
  private static String version = "";
  public static String resVersion = null;
  public static boolean isGameStat = false;
  public static boolean isStepStat = true;
  public static boolean isPostedData = false;

  public static boolean isChangeAccount = false;
  public static String tag = "1";
  public static Map<String, String> imageBase64s = new TreeMap<String, String>();

  public static void init(BaseActivity instance) {
    mAcitivity = instance;
  }

  public static BaseActivity getActivity() {
    return mAcitivity;
  }

  public static Handler getHandler() {
    return handler;
  }

  @SuppressLint("SdCardPath")
  public static String getExtStorageRootPath() {
    // Returns the external storage root with a trailing slash when it is mounted, otherwise
    // "/data/data/"; getExtStoragePath appends the package name, giving for example "/data/data/"
    // + "pkg".
    String basePath = "/data/data/";
    boolean isMounted =
        Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    if ( isMounted == true ) {
      basePath = Environment.getExternalStorageDirectory().toString() + "/";
    }
    return basePath;
  }

  @SuppressLint("SdCardPath")
  public static String getExtStoragePath() {
    return getExtStorageRootPath() + GameApplication.getContext().getPackageName();

  }

  public static String getVersion() {
    // Queries the package manager only when an activity is set and nothing is cached yet; on
    // NameNotFoundException the cache stays "" and the lookup is tried again on the next call.
    if (mAcitivity != null && StringUtil.isEmpty(version)) {
      PackageManager pm = mAcitivity.getPackageManager();
      try {
        PackageInfo i = pm.getPackageInfo(mAcitivity.getPackageName(), 0);
        version = i.versionName;
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    }
    return version;
  }

  public static void showExitDialog() {
    Runnable action = new Runnable() {
      public void run() {
        processExit();
      }
    };
    handler.post(action);
  }

  /**
   * Does nothing without an activity. When the activity asks for the default view, it shows a
   * confirm dialog: OK finishes the activity and ends the process, while No notifies the
   * SelritraAPI common handler if one exists. Otherwise the activity's own exit view is shown.
   */
  public static void processExit() {
    if (mAcitivity != null) {
      if (mAcitivity.isShowDefaultExitView) {
        if (mAlertDialog == null) {
          mAlertDialog = new AlertDialog.Builder(mAcitivity)
              .setIcon(mAcitivity.getApplicationInfo().icon)
              .setTitle(ResoureUtil.getString(IxbetroHelper.getActivity(), "tips"))
              .setMessage(ResoureUtil.getString(getActivity(), "sureExit"))
              .setPositiveButton(ResoureUtil.getString(getActivity(), "ok"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  dialog.dismiss();
                  mAcitivity.finish();
                  System.exit(0);
                }
              })
              .setNegativeButton(ResoureUtil.getString(getActivity(), "no"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                      if (SelritraAPI.getCommonHandler() != null) {
                        SelritraAPI.getCommonHandler().onExitCanceled(null);
                      }
                      dialog.dismiss();
                }
              });
        }
        mAlertDialog.show();
      } else {
        mAcitivity.showExitView();
      }
    }
  }

  /**
   * Builds a new single-button dialog on each call; its only choice finishes the activity and ends
   * the process.
   */
  public static void showForbidDialog() {
    Runnable action = new Runnable() {
      public void run() {
        if (mAcitivity != null) {
          new AlertDialog.Builder(mAcitivity).setIcon(mAcitivity.getApplicationInfo().icon)
              .setTitle(ResoureUtil.getString(IxbetroHelper.getActivity(), "tips"))
              .setMessage(ResoureUtil.getString(getActivity(), "tooLow"))
              .setPositiveButton(ResoureUtil.getString(getActivity(), "ok"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  dialog.dismiss();
                  mAcitivity.finish();
                  System.exit(0);
                }
              }).show();
        }
      }
    };
    handler.post(action);
  }

  /**
   * Same shape as the default exit prompt but with caller text; the negative button only
   * dismisses, with no cancel notification.
   */
  public static void showExitDialog(final String title, final String msg) {
    Runnable action = new Runnable() {
      public void run() {
        if (mAcitivity != null) {
          new AlertDialog.Builder(mAcitivity).setIcon(mAcitivity.getApplicationInfo().icon).setTitle(title)
              .setMessage(msg)
              .setPositiveButton(ResoureUtil.getString(IxbetroHelper.getActivity(), "ok"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  dialog.dismiss();
                  mAcitivity.finish();
                  System.exit(0);
                }
              })
              .setNegativeButton(ResoureUtil.getString(IxbetroHelper.getActivity(), "no"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  dialog.dismiss();
                }
              })
              .show();
        }
      }
    };
    handler.post(action);
  }

  public static void sendToMainThread(Runnable runnable) {
    handler.post(runnable);

  }

  public static void updateClient(String url, String newVersion, boolean isUpdate) {
  };

  public static void statStepOfStartUp(StepStat.StepType step) {
    // Reports a step only if it lies beyond the step already saved under this uuid, game, channel
    // and version key. Example: with step 3 saved, a step of value 2 is skipped and a step of
    // value 5 is saved.
    if (IxbetroHelper.isStepStat) {
      int savedStep = StepStat.getSavedStep(mAcitivity, Config.instance().uuid, Config.instance().Game_Key, Config.instance().QD_Key,
          version);
      if (savedStep < step.getValue()) {
        _statStepOfStartUp(step);
      }
    }
  }

    /**
     * Same saved-step check as statStepOfStartUp, but it calls saveSync instead of save.
     */
    public static void statStepOfStartUpSync(StepStat.StepType step) {
        if (IxbetroHelper.isStepStat) {
        int savedStep = StepStat.getSavedStep(mAcitivity, Config.instance().uuid, Config.instance().Game_Key, Config.instance().QD_Key,
            version);
        if (savedStep < step.getValue()) {
            StepStat.saveSync(Config.instance().Service_Url, mAcitivity, Config.instance().uuid, Config.instance().Game_Key, Config.instance().QD_Key, version, step, resVersion);
        }
      }
  }

  /**
   * Skips the saved-step comparison and checks only isStepStat; the update code calls it directly
   * for download success and error steps.
   */
  public static void _statStepOfStartUp(StepStat.StepType step) {
    if (IxbetroHelper.isStepStat) {
      StepStat.save(Config.instance().Service_Url, mAcitivity, Config.instance().uuid, Config.instance().Game_Key, Config.instance().QD_Key, version, step,
          resVersion);
    }
  }

  public static void closeService() {
    // The error and waiting states are the ones on which disconnect is called.
    if (UpdateServiceChecker.getInstance().getServiceState() == UpdateServiceChecker.Service_State_Error ||
        UpdateServiceChecker.getInstance().getServiceState() == UpdateServiceChecker.Service_State_Waiting) {
      UpdateServiceChecker.getInstance().disconnect();
    }
  }

  /**
   * Returns null for a null argument, a missing package, absent meta-data or a missing key;
   * Bundle.getString also yields null when the value stored under the key is not a String.
   */
  public static String getMetaValue(Context context, String keyName) {
    if (null == context || null == keyName) {
      return null;
    }
    String resultData = null;
    try {
      PackageManager packageManager = context.getPackageManager();
      ApplicationInfo aInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      Bundle meta = null;
      if (null != aInfo) {
        meta = aInfo.metaData;
      }
      if (null != meta) {
        resultData = meta.getString(keyName);
      }

    } catch (PackageManager.NameNotFoundException e) {

    }
    return resultData;
  }

    /**
     * Resets the activity and marks an account change. If data was posted, it queues a
     * ChangeAccount message to the game and then blocks the calling thread for two seconds.
     * isPostedData is cleared in either case.
     */
    public static void changeAccount() {
        IxbetroHelper.getActivity().reset();
        isChangeAccount = true;
        if (isPostedData) {
            IxbetroCom.callGameFunction(ToCallGame.ChangeAccount.getValue(), "");
            try {
                Thread.sleep(2000);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        isPostedData = false;
    }

    /**
     * Reads the application label from the manifest, as resolved by the given PackageManager.
     */
    public static String getAppName(ApplicationInfo appInfo, PackageManager pm) {
        return appInfo.loadLabel(pm).toString();
    }
}
