/*
 * Generic result listener that delivers typed data on success, or a card id and message on
 * failure.
 */
package com.a.q.aq.accounts.callback;

public interface CreatorCodeCallback<T> {


    void success(T data);

    void fail(String card_id,String msg);
}
