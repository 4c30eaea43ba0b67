package com.a.q.aq.utils;

import com.a.q.aq.plugins.AQSDK;

public class AqUrl {
    private static final String TAG = AqUrl.class.getSimpleName();
    /**
     * Built once when the class loads. Later config changes do not update these fields.
     */
    public static String EventUrl = getEventUrl()+"/api/z/a?v=1";
    public static String URL_CRASH_UPLOAD = getEventUrl()+"/api/z/e?v=1";

    public static String getCheckURL() {
        String checkHost = AQSDK.getInstance().getStringConfig("Check_host","http://");
        AQLogUtil.iT(TAG, "checkHost == " + checkHost);
        return checkHost;
    }

    public static String getEventUrl() {
       return AQSDK.getInstance().getStringConfig("Event_URL","http://");
    }
}
