// Stand-in for the Facebook Android SDK's FacebookSdk (com.facebook.android:facebook-core): ready once the app runs; the app id is the <application> meta-data com.facebook.sdk.ApplicationId.
package com.facebook;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class FacebookSdk {
    public static boolean isInitialized() { return ActivityThread.currentApplication() != null; }

    public static String getApplicationId() {
        Application a = ActivityThread.currentApplication();
        try {
            Bundle m = a.getPackageManager().getApplicationInfo(a.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return m == null ? null : m.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** No logging behaviour is enabled. */
    public static boolean isLoggingBehaviorEnabled(LoggingBehavior b) { return false; }
}
