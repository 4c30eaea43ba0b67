/*
 * Keeps one lazily created manager that builds a network-check model from server config, shows a
 * network-check dialog on the UI thread, and starts UNSDK network monitoring. initNetworkCheck has
 * to run first: without a model, or with its monitoring switch off, setExtinction does nothing.
 * Once role data arrives, setExtinction tags monitoring with game, channel and user IDs and then
 * starts monitoring. The isMonitoringStarted flag keeps monitoring from being started more than
 * once per instance.
 */
package com.a.q.aq.netwotkcheck;

import android.app.Activity;

import com.a.q.aq.domain.InitDataBean;
import com.a.q.aq.domain.ReloInfoData;
import com.a.q.aq.plugins.AQClient;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQLogUtil;
import com.un.sdk.UNSDK;
import com.un.sdk.view.UNNetworkCheckDialog;

import java.util.HashMap;

public class AQNetworkCheckManager {

    private static final String TAG = AQNetworkCheckManager.class.getSimpleName();
    private static AQNetworkCheckManager mInstance;
    private AQNetworkCheckModel mNetworkCheckModel;
    private boolean isMonitoringStarted;

    public static AQNetworkCheckManager sharedInstance() {
        if (mInstance == null) {
            mInstance = new AQNetworkCheckManager();
        }
        return mInstance;
    }

    /**
     * Each call replaces the model, and parseParam also pushes the ping and monitoring settings
     * into UNSDK at once.
     */
    public void initNetworkCheck(InitDataBean.DataBean.Net net) {
        mNetworkCheckModel = new AQNetworkCheckModel();
        mNetworkCheckModel.parseParam(net);
    }

    // 网络检测
    public void showNetworkTestPage(final Activity context) {
        // The work runs on the SDK's stored Activity's UI thread, while the dialog itself is owned
        // by the passed context.
        AQSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UNNetworkCheckDialog networkCheck = new UNNetworkCheckDialog(context);
                networkCheck.show();
            }
        });
    }

    public void setExtinction(ReloInfoData reloInfoData) {
        if (mNetworkCheckModel == null || !mNetworkCheckModel.monitoringSwitch) {
            return;
        }
        // The map carries only IDs read from AQSDK and AQClient; no field of the role argument is
        // read.
        HashMap extinction = new HashMap<>(10);
        extinction.put("gameId", AQSDK.getInstance().getSDKAppID());
        extinction.put("childGameId", AQSDK.getInstance().getSubSDKAppId());
        extinction.put("channelId", AQSDK.getInstance().getCurrChannel());
        extinction.put("uid", AQClient.getUserId());

        AQLogUtil.iT(TAG, "AQNetworkCheckManager setMonitoringExtinction == " + extinction);
        UNSDK.getInstance().setMonitoringExtinction(extinction);
        startMonitoring();
    }

    /**
     * The flag is set only after networkMonitoring is called and is never cleared, so later calls
     * are no-ops.
     */
    public void startMonitoring() {
        if (!isMonitoringStarted) {
            AQLogUtil.iT(TAG, "AQNetworkCheckManager == network monitoring start !!!");
            // UNSDK gets the SDK's stored Activity before monitoring starts.
            UNSDK.getInstance().setActivity(AQSDK.getInstance().getContext());
            UNSDK.getInstance().networkMonitoring();
            isMonitoringStarted = true;
        }
    }
}
