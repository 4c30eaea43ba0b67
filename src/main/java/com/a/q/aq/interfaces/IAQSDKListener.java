package com.a.q.aq.interfaces;

import com.a.q.aq.domain.AQInitResult;
import com.a.q.aq.domain.AQLoginResult;
import com.a.q.aq.domain.AQPayResult;

/**
 * The game's listener for SDK results. onResult carries the failures: 2 init, 5 login, 11 pay.
 */
public interface IAQSDKListener {

    void onResult(int code, String msg);

    void onInitResult(AQInitResult result);

    void onLoginResult(AQLoginResult result);

    void onAuthResult(boolean success, int age, String birthday, String msg);

    void onPayResult(AQPayResult result);

    void onBindResult(long bindState);

    void onLogout();
}
