/*
 * Small static helpers: a toast posted through a Handler, a null-or-empty string check, and an
 * app's display label.
 */
package com.melneto.synodex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.Toast;

/**
 * Description:常用工具方法
 */
public class SynoDexUtil {

	/**
	 * 通过handler在其线程上显示Toast，可在任意线程调用
	 * 
	 * @param handler
	 * @param context
	 * @param msg
	 * @param duration
	 */
	public static void showToast(Handler handler, final Context context, final String msg, final int duration) {
		// The toast is made on the handler's thread, so that thread needs a Looper, normally the
		// main one.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, duration).show();
			}
		});
	}

	/**
	 * 判断是否为null或空串
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 获取应用名称
	 */
	public static String getAppName(ApplicationInfo appInfo, PackageManager pm) {
		// loadLabel returns a CharSequence; toString drops any styling.
		return appInfo.loadLabel(pm).toString();
	}
}
