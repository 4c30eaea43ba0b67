/*
 * Stand-in for Stetho (its AAR cannot go on Maven's class path): there is no Chrome debug bridge
 * here, so starting it only logs.
 */
package com.facebook.stetho;

import android.content.Context;
import android.util.Log;

public class Stetho {

    public static void initializeWithDefaults(Context context) {
        Log.i("Stetho", "debug bridge not available in this build");
    }
}
