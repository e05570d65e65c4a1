/*
 * Returns the telephony device id, or ANDROID_ID when that id is null or "0", and "0" if both are
 * null, so callers never get null.
 */
package com.melneto.synodex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Description:获取设备信息类
 */
public class DeviceUtil {
	
	/**
	 * 获取设备的device-id，取不到时使用ANDROID_ID
	 * @param context
	 */
	@SuppressLint({"InlinedApi", "NewApi"})
	public static String getDeviceId(final Context context){
		String imei = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if ("0".equals(imei) || imei == null) {
			imei = Settings.Secure.getString(
					context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return null == imei ? "0" : imei;
	}
}
