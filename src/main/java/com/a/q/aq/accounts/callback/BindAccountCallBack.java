/*
 * Reports the outcome of an account bind: the role id and a switch-account flag on success, or
 * failure.
 */
package com.a.q.aq.accounts.callback;

public interface BindAccountCallBack {

    void bindSuccess(long roleId, boolean switchAccount);

    void bindFail();
}
