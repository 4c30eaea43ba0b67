package com.a.q.aq.utils;

import android.content.Context;

import com.a.q.aq.plugins.AQSDK;

/**
 * Resource ids looked up by name in the app's own package, so the SDK needs no generated R. Each
 * lookup returns 0 when the name is unknown. The forms without a Context use the Application that
 * AQSDK holds, else the game Activity.
 */
public class AQUniR {

    private static int getId(Context context, String name, String type) {
        if (context == null) {
            context = AQSDK.getInstance().getApplication();
        }
        if (context == null) {
            context = AQSDK.getInstance().getContext();
        }
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return getId(null, name, "layout");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewID(String name) {
        return getId(null, name, "id");
    }

    public static int getViewID(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStringId(String name) {
        return getId(null, name, "string");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getStyleId(String name) {
        return getId(null, name, "style");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getDimenId(String name) {
        return getId(null, name, "dimen");
    }
}
