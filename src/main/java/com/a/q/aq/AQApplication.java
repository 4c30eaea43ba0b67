package com.a.q.aq;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.a.q.aq.plugins.AQSDK;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's Application: hands the application lifecycle to AQSDK and owns the session of this
 * process, whose events are numbered by sid_index.
 */
public class AQApplication extends Application {

    public static String sessionId = UUID.randomUUID().toString();
    public static AtomicInteger sid_index = new AtomicInteger();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AQSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AQSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AQSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AQSDK.getInstance().onAppTerminate();
    }
}
