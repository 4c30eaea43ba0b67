/*
 * Integer event codes for registration, login, third-party authorization and binding, one for each
 * step and outcome. All values are distinct, so a single code names both the action and its
 * result, and a new code must not reuse any of them.
 */
package com.a.q.aq.accounts.constants;

public class AccountConstants {

    /**
     * 注册账号
     */
    public static final int TYPE_GAME_REGISTER = 110;
    /**
     * Guest codes interleave with game-register ones: request 110/111, success 112/113, failure
     * 114/115, so success is the request plus 2 and failure the request plus 4.
     */
    public static final int TYPE_GUEST_LOGIN = 111;
    public static final int TYPE_GAME_REGISTER_SUC = 112;
    public static final int TYPE_GUEST_LOGIN_SUC = 113;
    public static final int TYPE_GAME_REGISTER_FAIL = 114;
    public static final int TYPE_GUEST_LOGIN_FAIL = 115;

    /**
     * TR 注册、登录
     */
    public static final int TYPE_TR_REGISTER = 1110;
    /**
     * TR codes run consecutively from 1110: register, success, failure, then login, success,
     * failure.
     */
    public static final int TYPE_TR_REGISTER_SUC = 1111;
    public static final int TYPE_TR_REGISTER_FAIL = 1112;
    public static final int TYPE_TR_LOGIN = 1113;
    public static final int TYPE_TR_LOGIN_SUC = 1114;
    public static final int TYPE_TR_LOGIN_FAIL = 1115;


    /**
     * 登录 连接账号
     */
    public static final int TYPE_SHOW_GAME_LOGIN = 209;
    /**
     * Showing the register screen uses 109, one hundred below show-login 209, and 211 is not
     * assigned.
     */
    public static final int TYPE_GAME_LOGIN = 210;
    public static final int TYPE_GAME_LOGIN_SUC = 212;
    public static final int TYPE_GAME_LOGIN_CANCEL = 213;
    public static final int TYPE_GAME_LOGIN_FAIL = 214;
    public static final int TYPE_SHOW_GAME_REGISTER = 109;


    /**
     * 第三方授权
     */
    public static final int TYPE_FB_AUTH = 130;
    /**
     * Facebook and Google interleave (auth 130/131, success 132/133, failure 134/135), while
     * Twitter uses the consecutive block 136 to 138.
     */
    public static final int TYPE_GG_AUTH = 131;
    public static final int TYPE_FB_AUTH_SUC = 132;
    public static final int TYPE_GG_AUTH_SUC = 133;
    public static final int TYPE_FB_AUTH_FAIL = 134;
    public static final int TYPE_GG_AUTH_FAIL = 135;
    public static final int TYPE_TW_AUTH = 136;
    public static final int TYPE_TW_AUTH_SUC = 137;
    public static final int TYPE_TW_AUTH_FAIL = 138;

    /**
     * Line
     */
    public static final int TYPE_LINE_AUTH = 143;
    public static final int TYPE_LINE_AUTH_SUC = 144;
    public static final int TYPE_LINE_AUTH_FAIL = 145;

    /**
     * 登录第三方
     */
    public static final int TYPE_FB_LOGIN = 230;
    /**
     * Each third-party login code is its authorization counterpart plus 100, for example
     * TYPE_FB_LOGIN 230 = TYPE_FB_AUTH 130 + 100.
     */
    public static final int TYPE_GG_LOGIN = 231;
    public static final int TYPE_FB_LOGIN_SUC = 232;
    public static final int TYPE_GG_LOGIN_SUC = 233;
    public static final int TYPE_FB_LOGIN_FAIL = 234;
    public static final int TYPE_GG_LOGIN_FAIL = 235;
    public static final int TYPE_TW_LOGIN = 236;
    public static final int TYPE_TW_LOGIN_SUC = 237;
    public static final int TYPE_TW_LOGIN_FAIL = 238;

    /**
     * Line Login
     */
    public static final int TYPE_LINE_LOGIN = 243;
    /**
     * Same plus-100 offset: Line login 243 pairs with Line auth 143.
     */
    public static final int TYPE_LINE_LOGIN_SUC = 244;
    public static final int TYPE_LINE_LOGIN_FAIL = 245;


    /**
     * 绑定 账号
     */
    public static final int TYPE_SHOW_BIND = 530;
    /**
     * Bind codes pair up per platform with failure first: game 531/532, Facebook 533/534, Google
     * 535/536, Twitter 537/538.
     */
    public static final int TYPE_GAME_BIND_FAIL = 531;
    public static final int TYPE_GAME_BIND_SUC = 532;
    public static final int TYPE_FB_BIND_FAIL = 533;
    public static final int TYPE_FB_BIND_SUC = 534;
    public static final int TYPE_GG_BIND_FAIL = 535;
    public static final int TYPE_GG_BIND_SUC = 536;
    public static final int TYPE_TW_BIND_FAIL = 537;
    public static final int TYPE_TW_BIND_SUC = 538;

    /**
     * Line Bind
     */
    public static final int TYPE_LINE_BIND_SUC = 546;
    /**
     * Here failure 547 follows success 546, the reverse of the failure-then-success order of the
     * other bind pairs.
     */
    public static final int TYPE_LINE_BIND_FAIL = 547;

}
