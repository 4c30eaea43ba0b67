/*
 * Stand-in for the ThinkingData analytics SDK (not served here): track prints the event name and
 * its properties instead of sending them to the analytics server.
 */
package cn.thinkingdata.android;

import android.content.Context;

import org.json.JSONObject;

public class ThinkingAnalyticsSDK {

    private final String appId;

    private ThinkingAnalyticsSDK(String appId) {
        this.appId = appId;
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        return new ThinkingAnalyticsSDK(appId);
    }

    public void track(String eventName, JSONObject properties) {
        System.out.println("ThinkingData track " + appId + " " + eventName + " " + properties);
    }
}
