/*
 * Mirrors the Activity callbacks of the same names, except that onCreate takes no Bundle.
 * ActivityCallbackAdapter gives empty bodies, so an implementer overrides only what it needs, as
 * AQSystemShare does with onActivityResult.
 */
package com.a.q.aq.interfaces;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity lifecycle calls that AQSDK forwards to each plugin.
 */
public interface IActivityCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onCreate();

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
