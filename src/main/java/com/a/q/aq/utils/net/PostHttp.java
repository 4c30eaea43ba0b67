package com.a.q.aq.utils.net;

import org.json.JSONObject;

public class PostHttp {

    /**
     * Blocking POST of one JSON object; returns the reply text, "" when no reply could be had.
     */
    public static String sendPost(String url, JSONObject body) {
        JSONObject reply = AQHttpPostUtil.postBackJson(url, body.toString());
        return reply == null ? "" : reply.toString();
    }
}
