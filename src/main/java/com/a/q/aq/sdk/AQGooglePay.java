/*
 * Adapts Google Play purchases to IPay. The constructor starts GooglePlaySDK with the Activity and
 * AQSDK's parameters when the plugin is created, and pay forwards each request unchanged.
 */
package com.a.q.aq.sdk;

import android.app.Activity;

import com.a.q.aq.GooglePlaySDK;
import com.a.q.aq.domain.AQPayParams;
import com.a.q.aq.interfaces.IPay;
import com.a.q.aq.plugins.AQSDK;

/**
 * The pay plugin (type 2): Google Play purchases through GooglePlaySDK.
 */
public class AQGooglePay implements IPay {

    public AQGooglePay(Activity activity) {
        GooglePlaySDK.getInstance().initSDK(activity, AQSDK.getInstance().getSDKParams());
    }

    @Override
    public void pay(AQPayParams params) {
        GooglePlaySDK.getInstance().pay(params);
    }
}
