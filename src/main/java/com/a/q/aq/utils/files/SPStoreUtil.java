/*
 * Provides typed getters and setters over the SDK's one preferences file, aq_sdk_store, and each
 * resolves the file through sp() first. Most setters use apply: the disk write is queued, but
 * reads in this process see the new value at once. setStringForResult alone commits and reports
 * the outcome. The popup-day pair stores the date that SDKCommonUtil.couldShowPopup compares with
 * today.
 */
package com.a.q.aq.utils.files;

import android.content.Context;
import android.content.SharedPreferences;

import com.a.q.aq.plugins.AQSDK;

/**
 * The SDK's own SharedPreferences file. A null Context falls back to the Application held by
 * AQSDK; with neither, reads give the default and writes are dropped.
 */
public class SPStoreUtil {

    private static final String SP_NAME = "aq_sdk_store";
    private static final String POPUP_DAY = "popup_current_day";

    /**
     * The Application is used only when context is null; a given Context is used as is. Any
     * Context of this app opens the same named file.
     */
    private static SharedPreferences sp(Context context) {
        if (context == null) {
            context = AQSDK.getInstance().getApplication();
        }
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        SharedPreferences sp = sp(context);
        return sp == null ? def : sp.getString(key, def);
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences sp = sp(context);
        if (sp != null) sp.edit().putString(key, value).apply();
    }

    /**
     * Written at once; returns whether the write succeeded.
     */
    public static boolean setStringForResult(Context context, String key, String value) {
        SharedPreferences sp = sp(context);
        // Returns false both when there is no Context and when the commit fails, so a caller
        // cannot tell these two cases apart.
        return sp != null && sp.edit().putString(key, value).commit();
    }

    public static int getInt(Context context, String key, int def) {
        SharedPreferences sp = sp(context);
        return sp == null ? def : sp.getInt(key, def);
    }

    public static void setInt(Context context, String key, int value) {
        SharedPreferences sp = sp(context);
        if (sp != null) sp.edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        SharedPreferences sp = sp(context);
        return sp == null ? def : sp.getLong(key, def);
    }

    public static void setLong(Context context, String key, long value) {
        SharedPreferences sp = sp(context);
        if (sp != null) sp.edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        SharedPreferences sp = sp(context);
        return sp == null ? def : sp.getBoolean(key, def);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = sp(context);
        if (sp != null) sp.edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = sp(context);
        if (sp != null) sp.edit().remove(key).apply();
    }

    /**
     * The day (yyyyMMdd) on which the user asked not to see the popup again; "" clears it.
     */
    public static void savePopupCurrentDay(Context context, String day) {
        setString(context, POPUP_DAY, day);
    }

    public static String getPopupCurrentDay(Context context) {
        // The default "" means no day is stored. It never equals today's yyyyMMdd, such as
        // 20240101 style text, so the popup may show.
        return getString(context, POPUP_DAY, "");
    }
}
