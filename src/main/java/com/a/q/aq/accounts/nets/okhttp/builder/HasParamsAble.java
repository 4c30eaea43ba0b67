/*
 * Builders that take request parameters either one key-value pair at a time or as a whole map.
 */
package com.a.q.aq.accounts.nets.okhttp.builder;

import java.util.Map;

public interface HasParamsAble
{
    public abstract OkHttpRequestBuilder addParams(String key, String val);
    public abstract OkHttpRequestBuilder params(Map<String, String> params);

}
