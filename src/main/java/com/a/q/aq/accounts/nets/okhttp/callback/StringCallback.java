/*
 * Returns the whole response body read as one String; an OkHttp body can be read only once.
 */
package com.a.q.aq.accounts.nets.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * 把响应内容作为String返回
 */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetWorkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
