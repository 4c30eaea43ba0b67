/*
 * Two-way choice callback with separate handlers for the left and right options.
 */
package com.a.q.aq.accounts.callback;

public interface TipsCallback {

    void onLeft();

    void onRight();
}
