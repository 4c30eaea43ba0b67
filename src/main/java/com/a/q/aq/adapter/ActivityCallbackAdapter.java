/*
 * Gives every IActivityCallback hook an empty body, so an anonymous subclass, such as the one
 * AQSystemShare registers, overrides only the hooks it needs and the other forwarded calls do
 * nothing.
 */
package com.a.q.aq.adapter;

import android.content.Intent;
import android.content.res.Configuration;

import com.a.q.aq.interfaces.IActivityCallback;

/**
 * IActivityCallback with every hook empty; subclasses override the ones they need.
 */
public class ActivityCallbackAdapter implements IActivityCallback {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Left empty like the rest; a subclass that asks for permissions must override this to read
     * grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
