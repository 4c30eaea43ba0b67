/*
 * Stand-in for androidx.multidex (an AAR, which Maven cannot put on the class path): nothing to
 * install, the JVM loads every class.
 */
package androidx.multidex;

import android.content.Context;

public class MultiDex {

    public static void install(Context context) {
    }
}
