package com.a.q.aq;

import android.app.Activity;
import android.os.Handler;

import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.net.AQHttpPostUtil;
import com.a.q.aq.utils.thread.ThreadManager;

import org.json.JSONObject;

/**
 * Has the SDK server check a purchase on a worker thread and answers on the handler: onSuccess with
 * the server's result code (OrderCode: 0 is success), onFail when the server could not be reached.
 */
public class CheckOrderRunable implements Runnable {

    private static final String TAG = CheckOrderRunable.class.getSimpleName();
    private final Activity activity;
    private final Handler handler;
    private final String url;
    private final String json;
    private final CheckOrderCallback callback;

    public interface CheckOrderCallback {
        void onSuccess(int code);

        void onFail();
    }

    public CheckOrderRunable(Activity activity, Handler handler, String url, String json, CheckOrderCallback callback) {
        this.activity = activity;
        this.handler = handler;
        this.url = url;
        this.json = json;
        this.callback = callback;
    }

    @Override
    public void run() {
        ThreadManager.getMaxPriority().execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject reply = AQHttpPostUtil.doHttpPostReturnJsonObjects(activity, url, json);
                AQLogUtil.iT(TAG, "check order reply: " + reply);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A reply below 0 is this side's own failure (HTTP error or no JSON).
                        if (reply == null || reply.optInt("resultCode", -1) < 0) {
                            callback.onFail();
                        } else {
                            callback.onSuccess(reply.optInt("resultCode"));
                        }
                    }
                });
            }
        });
    }
}
