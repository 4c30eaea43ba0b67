package com.a.q.aq.accounts.nets.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Result callback of a request. parseNetWorkResponse runs on OkHttp's thread; onResponse/onError
 * and then onAfter run on the main thread. onBefore runs on the calling thread.
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetWorkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Used for execute(null): ignores the reply. */
    public static Callback CALLBACK_DEFAULT = new Callback() {
        @Override
        public Object parseNetWorkResponse(Response response, int id) {
            return null;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };
}
