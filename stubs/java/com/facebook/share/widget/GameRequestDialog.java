// Stand-in for the Facebook Android SDK's GameRequestDialog (com.facebook.android:facebook-share): there is no Facebook UI here,
// so show sends the request at once, on the main thread, to the stand-in's friends (the ones GraphRequest lists).
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.Arrays;
import java.util.List;

public class GameRequestDialog {
    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {}

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) { this.callback = callback; }

    public void show(GameRequestContent content) {
        final Result result = new Result("req-" + System.currentTimeMillis(), Arrays.asList("100000000000002", "100000000000003"));
        new Handler(Looper.getMainLooper()).post(() -> { if (callback != null) callback.onSuccess(result); });
    }

    public static final class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) { this.requestId = requestId; this.recipients = recipients; }

        public String getRequestId() { return requestId; }

        public List<String> getRequestRecipients() { return recipients; }
    }
}
