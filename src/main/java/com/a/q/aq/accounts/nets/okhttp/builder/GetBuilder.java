/*
 * Builds a plain GET to the url set on the builder; no headers or query parameters are added here.
 */
package com.a.q.aq.accounts.nets.okhttp.builder;

import com.a.q.aq.accounts.nets.okhttp.request.RequestCall;

import okhttp3.Request;

/**
 * GET request.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).build());
    }
}
