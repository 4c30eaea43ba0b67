/*
 * Platform SDK contract: it is set up with the Activity, parameters and location info, then
 * handles login, role data, payment and exit.
 */
package com.a.q.aq.interfaces;

import android.app.Activity;

import com.a.q.aq.domain.AQPayParams;
import com.a.q.aq.domain.AQSDKParams;
import com.a.q.aq.domain.ReloInfoData;

import org.json.JSONObject;

public interface IAQSDK {

    void initSDK(Activity activity, AQSDKParams params, JSONObject locationInfo);

    void submitExtraData(ReloInfoData data);

    void pay(AQPayParams params);

    void login();

    void exit(IExitListener listener);
}
