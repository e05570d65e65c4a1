/*
 * Static wrappers over android.util.Log that drop every message while the shared enable flag is
 * false, which is its starting value.
 */
package com.ixbetro.util;

import android.util.Log;

public class Logger {

    /**
     * Shared by all callers, so changing it affects every log call.
     */
    private static boolean enable = false;

    public static boolean isEnable() {
        return enable;
    }

    /**
     * The Boolean parameter is unboxed, so passing null throws NullPointerException.
     */
    public static void setEnable(Boolean enable) {
        Logger.enable = enable;
    }

    public static void d(String tag, String msg) {
        if (!enable)
            return;
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (!enable)
            return;
        Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (!enable)
            return;
        Log.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (!enable)
            return;
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (!enable)
            return;
        Log.w(tag, msg);
    }

}
