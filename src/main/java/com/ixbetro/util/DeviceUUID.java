/*
 * Returns a per-install device identifier, cached in private SharedPreferences after the first
 * call. On a cache miss it tries ANDROID_ID, then the telephony device ID, then a random UUID, and
 * stores whichever yields a non-empty value first.
 */
package com.ixbetro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceUUID {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";

    private Context context;

    private DeviceUUID(Context context) {
        this.context = context;
    }

    public static DeviceUUID obtain(Context context) {
        return new DeviceUUID(context);
    }

    /**
     * getDeviceUUID:获取设备的唯一识别码. <br/>
     *
     * @return
     */
    public synchronized String getDeviceUUID() {
        SharedPreferences prefs = context.getSharedPreferences(
                PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);

        if (!StringUtil.isEmpty(id)) {
            return id;
        }

        // Use the ANDROID_ID
        try {
            id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }

        // ANDROID_ID is rejected when empty or equal to this literal, and id is cleared so a
        // rejected value is not kept if the telephony lookup also fails.
        if (StringUtil.isEmpty(id) || "9774d56d682e549c".equals(id)) {
            // Use the telephony device ID
            // Requires READ_PHONE_STATE
            id = null;
            try {
                final TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // Failures such as a missing permission are swallowed, leaving id null for the
                // UUID fallback.
                id = tm.getDeviceId();
            } catch (Exception e) {
            }
        }

        // Use a pseudo unique ID
        if (StringUtil.isEmpty(id)) {
            id = UUID.randomUUID().toString();
        }

        // Save it for next time
        prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
        return id;
    }
}
