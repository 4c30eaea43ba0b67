/*
 * String result codes and endpoint URLs for TR registration and login. Every code is a string,
 * including negative ones such as "-13", so a comparison against these constants has to be made on
 * strings.
 */
package com.a.q.aq.accounts.constants;

public class TrConstants {

    public static final String RESPONSE_SUCCESS = "C502570000000";//成功码

    public static final String RESPONSE_FAIL_01 = "E502572000001";
    public static final String RESPONSE_FAIL_02 = "E502572000002";
    public static final String RESPONSE_FAIL_03 = "E502572000003";
    public static final String RESPONSE_FAIL_04 = "E502573000004";
    public static final String RESPONSE_FAIL_05 = "E502576000005";
    public static final String RESPONSE_FAIL_06 = "E502576000006";
    public static final String RESPONSE_FAIL_07 = "E502572000007";
    public static final String RESPONSE_FAIL_08 = "E502576000008";
    public static final String RESPONSE_FAIL_09 = "E502576000009";
    public static final String RESPONSE_FAIL_10 = "E502576000010";

    /**
     * These failure codes are short negative numbers held as strings, unlike the long codes above.
     */
    public static final String RESPONSE_FAIL_13 = "-13";
    public static final String RESPONSE_FAIL_18 = "-18";
    public static final String RESPONSE_FAIL_23 = "-23";
    public static final String RESPONSE_FAIL_24 = "-24";
    public static final String RESPONSE_FAIL_27 = "-27";
    public static final String RESPONSE_FAIL_28 = "-28";
    public static final String RESPONSE_FAIL_29 = "-29";



    public static final String RESPONSE_FAIL_2 = "-2";
    public static final String RESPONSE_FAIL_3 = "-3";
    public static final String RESPONSE_FAIL_17 = "-17";
    /**
     * Uses the long code format, unlike the negative-number codes around it.
     */
    public static final String RESPONSE_FAIL_SYS = "E502572099999";
    public static final String RESPONSE_FAIL_19 = "-19";

    public static final String TR_FORGET_PWD_URL = "https://id.account-portal.example/forgetpassword";

    /**
     * Written out in full rather than built from TR_BASE_URL, so changing the base leaves the
     * register and login URLs unchanged.
     */
    public static final String TR_REGISTER_URL = "https://auth.member-service.example/member/reg";
    public static final String TR_LOGIN_URL = "https://auth.member-service.example/member/login";
    public static final String TR_BASE_URL = "https://auth.member-service.example/";
    /**
     * Holds the same value as RESPONSE_SUCCESS, so either name matches the success code.
     */
    public static final String TR_SUCCESS = "C502570000000";
    public static final String TRAVEL_LET_LOGIN_ID_KEY = "ravelletLoginId";
}
