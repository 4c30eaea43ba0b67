package com.a.q.aq.utils;

import android.util.Log;

/**
 * SDK log output. Every message goes to logcat under its tag.
 */
public class AQLogUtil {

    /**
     * When true, SDKUtils.initStetho starts Stetho at application create.
     */
    public static boolean OPENSTECHO = false;

    public static void iT(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
