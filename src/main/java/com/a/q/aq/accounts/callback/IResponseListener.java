/*
 * Generic listener that delivers a typed result on success or an error string.
 */
package com.a.q.aq.accounts.callback;

public interface IResponseListener<Result> {
    void success(Result result);
    void fail(String error);

}
