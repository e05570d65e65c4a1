/*
 * Wraps android.util.Log so that each message, at any level, gets a fixed prefix and a sequence
 * number from one counter shared by all levels and threads. One compile-time flag can turn all of
 * this output off.
 */
package com.ixbetro.shell.utils;

import java.util.concurrent.atomic.AtomicLong;

public class Log
{
    public static final boolean enable = true;
    /**
     * addAndGet(1) returns the new value, so the first line logged reads TANK@ANDROID@1, then a
     * space and the message; the atomic increment keeps the numbers distinct across threads.
     */
    private static AtomicLong logIndex = new AtomicLong(0);


    public static void d(String tag, String msg)
    {
        if(enable)
        {
            android.util.Log.d(tag, "TANK@ANDROID@" + (logIndex.addAndGet(1)) + " " + msg);
        }
    }


    public static void e(String tag, String msg)
    {
        if(enable)
        {
            android.util.Log.e(tag, "TANK@ANDROID@" + (logIndex.addAndGet(1)) + " " + msg);
        }
    }
    public static void e(String tag, String msg, Exception e)
    {
        if(enable)
        {
            android.util.Log.e(tag, "TANK@ANDROID@" + (logIndex.addAndGet(1)) + " " + msg, e);
        }
    }
    public static void v(String tag, String msg)
    {
        if(enable)
        {
            android.util.Log.v(tag, "TANK@ANDROID@" + (logIndex.addAndGet(1)) + " " + msg);
        }
    }
    public static void i(String tag, String msg)
    {
        if(enable)
        {
            android.util.Log.i(tag, "TANK@ANDROID@" + (logIndex.addAndGet(1)) + " " + msg);
        }
    }

    public static void w(String tag, String msg)
    {
        if(enable)
        {
            android.util.Log.w(tag, "TANK@ANDROID@" + (logIndex.addAndGet(1)) + " " + msg);
        }
    }

}
