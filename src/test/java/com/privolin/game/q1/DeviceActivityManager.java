/*
 * A Robolectric shadow for ActivityManager that answers getProcessMemoryInfo with one default
 * Debug.MemoryInfo per pid asked for.
 */
package com.privolin.game.q1;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/** The device's per-process memory figures, which Robolectric's ActivityManager does not give. */
@Implements(ActivityManager.class)
public class DeviceActivityManager extends ShadowActivityManager {

    /**
     * The result has the same length as pids, so an empty pids array gives an empty result.
     */
    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
        }
        return infos;
    }
}
