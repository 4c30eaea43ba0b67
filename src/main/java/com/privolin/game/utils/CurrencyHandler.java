package com.privolin.game.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Keeps the last currency list that arrived before login, to hand it to the game after login.
 */
public class CurrencyHandler {

    private static final String SP_NAME = "q1_currency";
    private static final String KEY = "currency";

    public static void putCacheData(Context context, String data) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY, data).apply();
    }

    public static boolean hasResultCache(Context context) {
        return !TextUtils.isEmpty(getCacheData(context));
    }

    public static String getCacheData(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY, "");
    }
}
