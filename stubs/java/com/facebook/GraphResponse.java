// Stand-in for the Facebook Android SDK's GraphResponse (com.facebook.android:facebook-core): the JSON body of a Graph answer.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;

    GraphResponse(JSONObject json) { this.json = json; }

    public JSONObject getJSONObject() { return json; }
}
