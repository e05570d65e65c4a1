/*
 * Looks up a device identifier from the telephony service.
 */
package com.ixbetro.shell.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtil {
	@SuppressLint({ "InlinedApi", "NewApi" })
	public static String getDeviceId(Context context) {
		// Stays "0" only when the lookup throws; a null from getDeviceId is returned as null.
		String id = "0";
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = manager.getDeviceId();
		} catch (Exception e) {
			// EXCEPTION is IGNORE
		}
		return id;
	}

	public static String getDeviceIdOrAndroidId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String devId = telephonyManager.getDeviceId();
		// Falls back to the Android ID when telephony gives no id; exceptions here are not caught.
		if(null == devId){
			devId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return devId;
	}
}
