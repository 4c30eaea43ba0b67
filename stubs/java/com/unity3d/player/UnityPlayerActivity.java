/*
 * Stand-in for Unity's player activity (Unity's classes.jar is served by no registry): a plain
 * Activity, since the engine is not rebuilt here.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
