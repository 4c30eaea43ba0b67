/*
 * Builds all account endpoint URLs once, when the class first loads, from the SDK instance's
 * switch host, parameters and config. The SDK must therefore be set up before anything touches
 * this class. Later changes to those sources never reach the final constants.
 */
package com.a.q.aq.accounts.constants;

import com.a.q.aq.plugins.AQSDK;

public class AccountUrl {

    /**
     * Public and non-final, but BASE_URL and every URL built from it read this value only at class
     * load, so reassigning it later changes none of them.
     */
    public static String HOST = AQSDK.getInstance().getSdkSwichUrl();
    /**
     * Falls back to "jk" when DomainSuffix is null; for example, host H with no suffix gives
     * H/jk/user/app/.
     */
    private static final String BASE_URL = HOST + "/" + (AQSDK.getInstance().getSDKParams().getString("DomainSuffix")==null?"jk":AQSDK.getInstance().getSDKParams().getString("DomainSuffix")) + "/user/app/";
    /**
     * Most endpoints append an operation number and "/0/0" to BASE_URL, so login becomes BASE_URL
     * + "1/0/0".
     */
    public static final String URL_LOGIN = BASE_URL + "1/0/0";
    public static final String URL_SEND_EMAIL_PHONE_CODE = BASE_URL + "4/0/0";
    public static final String URL_QUICK_REGISTER = BASE_URL + "5/0/0";
    public static final String URL_CHANGE_PASSWORD = BASE_URL + "6/0/0";
    public static final String URL_MODIFY_PASSWORD = BASE_URL + "7/0/0";
    public static final String URL_BIND_EMAIL = BASE_URL + "8/0/0";
    public static final String URL_UNBIND_EMAIL = BASE_URL + "9/0/0";
    public static final String URL_LOGOUT = BASE_URL + "11/0/0";
    public static final String URL_GET_BIND_INFORMATION = BASE_URL + "13/0/0";
    public static final String URL_GET_BIND_EMAIL = BASE_URL + "15/0/0";
    /**
     * Numbers are not in declaration order here: the image-code check is 14 while the bind-email
     * fetch is 15.
     */
    public static final String URL_CHECK_IMAGE_CODE = BASE_URL + "14/0/0";
    public static final String URL_GET_QUICK_REGISTER_INFO = BASE_URL + "16/0/0";
    public static final String URL_ONE_REGISTER = BASE_URL + "17/0/0";
    public static final String URL_ONE_REGISTER_LOGIN = BASE_URL + "18/0/0";
    public static final String URL_ID_CARD = BASE_URL + "19/0/0";
    public static final String URL_AUTO_REGISTER_LOGIN = BASE_URL + "20/0/0";
    public static final String URL_LOGIN_WITH_TOKEN = BASE_URL + "21/0/0";
    public static final String URL_BIND_THIRD_ACCOUNT = BASE_URL + "22/0/0";
    public static final String URL_BIND_GAME_ACCOUNT = BASE_URL + "23/0/0";
    public static final String URL_SWITCH_ACCOUNT = BASE_URL + "24/0/0";
    public static final String URL_GET_BIND_VERIFICATION_CODE = BASE_URL + "25/0/0";
    public static final String URL_REGISTER_GAME_ACCOUNT = BASE_URL + "26/0/0";
    public static final String URL_FORCED_BIND = BASE_URL + "27/0/0";
    /**
     * Uses a named path instead of the number/0/0 pattern.
     */
    public static final String URL_VERIFICATION_CODE = BASE_URL + "vcImage";
    /**
     * Ignores BASE_URL and is built from the SDK's OL host plus "/z/17".
     */
    public static final String URL_BIND_GIFT = AQSDK.getInstance().getOLHost() + "/z/17";
    public static final String URL_QUERY_THIRD_PLATFORM_UID = BASE_URL + "33/0/0";
    public static final String URL_BIND_THIRD_PLATFORM_STATUS = BASE_URL + "34/0/0";
    public static final String URL_BIND_CREATOR_CODE = BASE_URL + "35/0/0";
    public static final String URL_GET_CREATOR_CODE = BASE_URL + "36/0/0";
    public static final String URL_UNBIND_CREATOR_CODE = BASE_URL + "37/0/0";
    /**
     * Read directly from the SDK config key deleteAccountUrl rather than built from BASE_URL.
     */
    public static final String DELETE_ACCOUNT_URL = AQSDK.getInstance().getStringConfig("deleteAccountUrl");
}
