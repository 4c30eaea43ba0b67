package com.privolin.game.q1;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.a.q.aq.AQApplication;
import com.a.q.aq.plugins.AQSDK;

/**
 * The game's Application: the SDK's lifecycle, plus the ThinkingData instance the game reports
 * its own events to (project settings TA_APP_ID and TA_SERVER_URL).
 */
public class Q1Application extends AQApplication {

    private ThinkingAnalyticsSDK tgaInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        tgaInstance = ThinkingAnalyticsSDK.sharedInstance(this,
                AQSDK.getInstance().getStringConfig("TA_APP_ID"),
                AQSDK.getInstance().getStringConfig("TA_SERVER_URL"));
    }

    public ThinkingAnalyticsSDK GetTGAInstance() {
        return tgaInstance;
    }
}
