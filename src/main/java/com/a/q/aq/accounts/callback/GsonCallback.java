/*
 * Turns a network response body into a ResponseResult using the shared Gson singleton, leaving the
 * success and error handlers of Callback to subclasses.
 */
package com.a.q.aq.accounts.callback;

import com.a.q.aq.accounts.domain.ResponseResult;
import com.a.q.aq.accounts.nets.okhttp.callback.Callback;
import com.hjq.gson.factory.GsonFactory;

import okhttp3.Response;

public abstract class GsonCallback extends Callback<ResponseResult> {

    @Override
    public ResponseResult parseNetWorkResponse(Response response, int id) throws Exception {
        // The whole body is read into one string here, and an OkHttp response body can be consumed
        // only once.
        String string = response.body().string();

        return GsonFactory.getSingletonGson().fromJson(string, ResponseResult.class);
    }
}
