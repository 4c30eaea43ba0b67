/*
 * Wraps one built okhttp Request. execute enqueues it on the shared client, and for each call
 * exactly one of onError or onResponse is posted to the main thread through deliver, followed by
 * onAfter.
 */
package com.a.q.aq.accounts.nets.okhttp.request;

import com.a.q.aq.accounts.nets.okhttp.OkHttpUtils;
import com.a.q.aq.accounts.nets.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request; execute sends it asynchronously and reports to the callback.
 */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(Callback callback) {
        // A null callback falls back to the shared no-op callback, so the code below never needs a
        // null check.
        final Callback cb = callback == null ? Callback.CALLBACK_DEFAULT : callback;
        cb.onBefore(request, 0);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(cb, call, e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Non-2xx replies are errors; the body is not parsed.
                    if (!response.isSuccessful()) {
                        deliver(cb, call, new IOException("request failed, response's code is : " + response.code()), null);
                        return;
                    }
                    // Parsing runs here on OkHttp's thread, before the hop to the main thread. If
                    // it throws, the catch reports the error instead of a result.
                    deliver(cb, call, null, cb.parseNetWorkResponse(response, 0));
                } catch (Exception e) {
                    deliver(cb, call, e, null);
                } finally {
                    // The response is closed right after parsing, so parseNetWorkResponse has to
                    // read everything it needs from the body before it returns.
                    response.close();
                }
            }
        });
    }

    /**
     * The exception decides the branch: when it is non-null, the result is ignored; otherwise the
     * result, which may be null, goes to onResponse. Every callback receives id 0.
     */
    private static void deliver(final Callback cb, final Call call, final Exception e, final Object result) {
        OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    cb.onError(call, e, 0);
                } else {
                    cb.onResponse(result, 0);
                }
                cb.onAfter(0);
            }
        });
    }
}
