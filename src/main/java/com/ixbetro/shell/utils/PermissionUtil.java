package com.ixbetro.shell.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.ixbetro.shell.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtil {

    /**
     * Only results that carry this request code are handled in checkPermissionsResult; results for
     * other codes are ignored.
     */
    private static final int PermissionRequestCode = 10001;

    /**
     * Single global slot; setting a new callback replaces the previous one, and it fires only once
     * every requested permission has come back granted.
     */
    public static PermissionCallBack callBack;

    /**
     * Set when denied permissions were asked for once more; Android answers a permission denied
     * for good at once, so a second denial in a row is not asked for again.
     */
    private static boolean askedAgain = false;

    /**
     * 设置权限回调函数，权限都获取到之后会回调
     * @param pc
     */
    public static void setPermissionCallBack(PermissionCallBack pc){
        callBack = pc;
    }

    /**
     * 获取当前权限状态.
     *
     * @param context
     * @param permission
     * @return
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = true;

        // Below API 23 permissions are granted at install time, so the check always reports true.
        if (Build.VERSION.SDK_INT >= 23) {
            result = context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED ? false : result;
        }

        return result;
    }

    @TargetApi(23)
    /**
     * 请求权限.
     *
     * @param permission
     */
    public static void requestPermissions(Activity activity, String[] permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permission, PermissionRequestCode);
        }
    }

    @TargetApi(23)
    /**
     * 遍历并获取所有权限.
     *
     * @param activity
     * @param permissions
     */
    public static void checkPermissions(Activity activity, String[] permissions) {
        // Only permissions not yet granted are requested; if all are already held, nothing is
        // requested and the callback is not invoked from here.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionList = new ArrayList<String>();
            for (String perm : permissions) {
                if (!checkPermission(activity, perm)) {
                    permissionList.add(perm);
                }
            }
            if (!permissionList.isEmpty()) {
                String needRequest[] = new String[permissionList.size()];
                permissionList.toArray(needRequest);

                requestPermissions(activity, needRequest);
            }
        }
    }

    @TargetApi(23)
    /**
     * 是否应该弹出对话框提示用户再次授权.
     *
     * @param activity
     * @param permission
     * @return
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        boolean result = false;

        if (Build.VERSION.SDK_INT >= 23) {
            result = activity.shouldShowRequestPermissionRationale(permission);
        }

        return result;
    }

    /**
     * 权限回调处理.
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param verifyResult
     * @see Activity - onRequestPermissionsResult
     */
    public static void checkPermissionsResult(final BaseActivity activity, int requestCode, String[] permissions, int[] verifyResult) {
        // An empty index array means every item was granted, which routes to the success callback;
        // an empty or null result, from a request that was cancelled, calls nothing.
        if (requestCode == PermissionRequestCode) {
            Integer[] indexIntegers = verifyGrantResults(verifyResult);

            // 如果存在不允许的权限项.
            if ((indexIntegers != null) && (indexIntegers.length > 0)) {
                boolean alert = false;

                // Stops at the first denied permission for which the system suggests showing a
                // rationale; one such permission is enough to show the dialog.
                for (Integer index : indexIntegers) {
                    alert = shouldShowRequestPermissionRationale(activity, permissions[index]);

                    if (alert) {
                        break;
                    }
                }

                // showDialog.
                if (alert) {
                    AlertDialog alertDialog = new AlertDialog.Builder(activity).setIcon(activity.getApplicationInfo().icon)
                            .setTitle("警告").setMessage("有必须权限未授权，可能出现未可预料的错误，请授权.")
                            .setPositiveButton("前往设置中心", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    // The settings launch is posted to the activity's handler so
                                    // it runs after the dialog has been dismissed.
                                    activity.getHandler().post(new Runnable() {
                                        @SuppressLint("InlinedApi")
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent();

                                            if (Build.VERSION.SDK_INT >= 9) {
                                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                            } else if (Build.VERSION.SDK_INT <= 8) {
                                                intent.setAction(Intent.ACTION_VIEW);
                                                intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                                                intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
                                            }

                                            activity.startActivity(intent);
                                        }
                                    });
                                }
                            }).setNegativeButton("我不授权", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    // When no rationale is suggested, the full original list is checked again;
                    // checkPermissions filters it down to those still missing before asking once
                    // more. The answer to that request is not asked again.
                    askedAgain = !askedAgain;
                    if (askedAgain) {
                        checkPermissions(activity, permissions);
                    }
                }
            }else if(verifyResult != null && verifyResult.length > 0){
                askedAgain = false;
                if(callBack!=null)
                    callBack.onSuccess();
            }

        }
    }

    /**
     * 未允许的权限下标.
     *
     * @param items
     *            null 或者 length = 0 表示全部允许.
     * @return
     */
    private static Integer[] verifyGrantResults(int[] items) {
        // Returns the indices of entries that are not PERMISSION_GRANTED, e.g. results {0, -1, 0}
        // give [1]; a null input gives null.
        if (items == null) {
            return null;
        }

        List<Integer> indexList = new ArrayList<Integer>();

        for (int i = 0; i < items.length; i++) {
            if (items[i] != PackageManager.PERMISSION_GRANTED) {
                indexList.add(i);
            }
        }

        Integer[] indexIntegers = new Integer[indexList.size()];
        return indexList.toArray(indexIntegers);
    }

    public static void checkPermission(Activity activity, String[] permissions) {
    }

    public interface PermissionCallBack{
        void onSuccess();
    }
}
