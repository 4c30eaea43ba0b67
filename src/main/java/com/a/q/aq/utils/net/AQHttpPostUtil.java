package com.a.q.aq.utils.net;

import android.content.Context;

import com.a.q.aq.check.utils.nets.CheckHttpPostUtils;

import org.json.JSONObject;

/**
 * Blocking JSON POST; call it off the main thread. null means the request could not be made; an
 * HTTP error or a reply that is not JSON comes back as {"resultCode":-1,"errMsg":...}.
 */
public class AQHttpPostUtil {

    public static JSONObject doHttpPostReturnJsonObjects(Context context, String url, String body) {
        return CheckHttpPostUtils.doHttpPostReturnJsonObject(context, url, body);
    }

    public static JSONObject postBackJson(String url, String body) {
        return CheckHttpPostUtils.doHttpPostReturnJsonObject(null, url, body);
    }
}
