/*
 * Declares the callback for third-party authorization: a JSON payload and type code on success, or
 * failure.
 */
package com.a.q.aq.accounts.callback;

import org.json.JSONObject;

public interface AuthCallBack {

    void authSuccess(JSONObject object, int type);

    void authFailed();

}
