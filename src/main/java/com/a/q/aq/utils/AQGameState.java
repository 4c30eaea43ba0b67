/*
 * Holds process-wide game and SDK-version values in static fields that other code reads and
 * overwrites, plus fixed state names. sdkVersionCk is taken from SDKVersion when the class loads,
 * and gameLastState starts as "loading". Each STATE_ constant equals its camel-case twin, e.g.
 * STATE_PAY and statePay are both "pay".
 */
package com.a.q.aq.utils;

import com.a.q.aq.SDKVersion;

public class AQGameState {
    public static String sdkVersionCk = SDKVersion.SDK_VERSION;
    public static String sdkVersionPay;
    public static String sdkVersionAccount;
    public static int gameLastAction;
    public static String gameLastState = "loading";
    public final static String STATE_LOGIN = "login";
    public final static String STATE_PAY = "pay";
    public final static String STATE_PLAY = "play";
    public final static String STATE_ENROLL = "enroll";

    public final static String stateLogin = "login";
    public final static String statePay = "pay";
    public final static String statePlay = "play";
    public final static String stateEnroll = "enroll";
}
