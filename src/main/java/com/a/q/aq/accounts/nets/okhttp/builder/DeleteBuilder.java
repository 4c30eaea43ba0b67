/*
 * Builds a DELETE request with no body to the url set on the builder; url(...) has to be called
 * before build.
 */
package com.a.q.aq.accounts.nets.okhttp.builder;

import com.a.q.aq.accounts.nets.okhttp.request.RequestCall;

import okhttp3.Request;

/**
 * DELETE request without a body.
 */
public class DeleteBuilder extends OkHttpRequestBuilder<DeleteBuilder> {
    @Override
    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).delete().build());
    }
}
