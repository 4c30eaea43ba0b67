/*
 * Reports whether an account switch succeeded or failed, with no payload either way.
 */
package com.a.q.aq.accounts.callback;

public interface SwitchAccountCallBack {

    void switchSuccess();

    void switchFail();

}
