/*
 * Carries an account action's outcome back to the caller as a code, token, username, message and
 * auth fields; the four USER_RESULT constants name login success, failure, cancel and logout.
 */
package com.a.q.aq.accounts.domain;

public class UserResult {

    public static final int USER_RESULT_LOGIN_SUC = 0;
    public static final int USER_RESULT_LOGIN_FAIL = 1;
    public static final int USER_RESULT_LOGIN_CANCEL = 2;
    public static final int USER_RESULT_LOGOUT = 3;

    /**账号代码*/
    public int code;

    /**账号的登录token*/
    public String token;

    /**用户名*/
    public String username;
    
    public String msg;

    public int userAuthStatus;

    public int userAuthControl;

    public String time;

    public int number;
}
