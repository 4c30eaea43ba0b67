package com.a.q.aq.interfaces;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application hooks of a plugin named by an "*_AQApplication" meta-data entry; implementations
 * need a public no-argument constructor.
 */
public interface IApplicationListener {

    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration config);

    void onTerminate();
}
