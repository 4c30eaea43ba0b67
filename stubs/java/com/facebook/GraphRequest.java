// Stand-in for the Facebook Android SDK's GraphRequest (com.facebook.android:facebook-core): answers on the main thread from its own data;
// me/friends gives a fixed list of two friends, me/apprequests an empty list, any other path an empty object.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private static final String FRIENDS = "{\"data\":["
            + "{\"id\":\"100000000000002\",\"name\":\"Mia Park\",\"short_name\":\"Mia\",\"picture\":{\"data\":{\"is_silhouette\":true,\"url\":\"https://example.com/fb/100000000000002.png\"}}},"
            + "{\"id\":\"100000000000003\",\"name\":\"Leo Brown\",\"short_name\":\"Leo\",\"picture\":{\"data\":{\"is_silhouette\":true,\"url\":\"https://example.com/fb/100000000000003.png\"}}}]}";

    private final String path;
    private final Callback callback;

    private GraphRequest(String path, Callback callback) {
        this.path = path.startsWith("/") ? path.substring(1) : path;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken token, String graphPath, Callback callback) {
        return new GraphRequest(graphPath, callback);
    }

    public void executeAsync() {
        JSONObject body;
        try {
            body = new JSONObject(path.startsWith("me/friends") ? FRIENDS : path.startsWith("me/apprequests") ? "{\"data\":[]}" : "{}");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(new GraphResponse(body)));
    }
}
