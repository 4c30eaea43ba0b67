// Stand-in for Stetho's LogUtil (com.facebook.stetho:stetho): formats and writes an error line through android.util.Log.
package com.facebook.stetho.common;

import android.util.Log;

import java.util.Locale;

public class LogUtil {
    public static void e(String format, Object... args) { Log.e("stetho", String.format(Locale.US, format, args)); }
}
