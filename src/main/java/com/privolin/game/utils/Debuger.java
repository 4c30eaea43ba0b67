package com.privolin.game.utils;

import android.util.Log;

/**
 * The game glue's log; the game turns it on and off with the isShowSdkLog event.
 */
public class Debuger {

    public static boolean showLog = false;

    public static void d(String tag, String msg) {
        if (showLog) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (showLog) {
            Log.e(tag, msg);
        }
    }
}
