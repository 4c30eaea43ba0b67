/*
 * Builds JSON request bodies for the account service and posts each one as a string through
 * OkHttpUtils, leaving the response to the caller's Callback; it also turns numeric error codes
 * into localized messages. Each public request method builds short-keyed sections such as user,
 * session, verify, version and, where used, role, then attaches them to an outer object before
 * sending. Most methods start the outer object from CommonRequestJsonOjbect; a few use it for the
 * user section instead, and bindGift sends a flat object. App id, sub app id, channel, device id
 * and version name are read once at class load and shared by all requests. Role data is read fresh
 * from the client's current extra data on every call.
 */
package com.a.q.aq.accounts.nets;

import android.content.Context;
import android.text.TextUtils;

import com.a.q.aq.accounts.AQAccountCenter;
import com.a.q.aq.accounts.constants.AccountUrl;
import com.a.q.aq.accounts.constants.Operate;
import com.a.q.aq.accounts.constants.ThirdPlatFromType;
import com.a.q.aq.accounts.constants.VerifyType;
import com.a.q.aq.accounts.domain.CommonRequestJsonOjbect;
import com.a.q.aq.accounts.nets.okhttp.OkHttpUtils;
import com.a.q.aq.accounts.nets.okhttp.callback.Callback;
import com.a.q.aq.domain.ReloInfoData;
import com.a.q.aq.plugins.AQClient;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQDeviceUtil;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetApiClient {

    /**
     * Server result codes for callers to compare against. None of these four values has its own
     * case in getErrorMsg, so passing one there returns the generic request-failure text.
     */
    public static final int CODE_ACCOUNT_DELETED = 10001;
    public static final int SUCCESS_CODE = 2000;
    // 账号被禁止登陆
    public static final int CODE_BAN_LOGIN = 2035;
    public static final int CODE_INVALID_TOKEN = 2030;

    /**
     * Filled once by the static initializer on first use of the class; later changes to the init
     * parameters or SDK values are not picked up until the process restarts.
     */
    private static final String APP_ID;
    private static final String SUB_APP_ID;
    private static final String CHANNEL;
    private static final String IMEI;

    /**
     * Version string sent as "a" in every version section. It starts at "1.3.0", and the static
     * block may replace it.
     */
    private static String VersionName = "1.3.0";

    static {
        // The account center's init parameters must already be set when this class is first
        // touched, because these reads happen only once.
        APP_ID = AQAccountCenter.getInstance().getInitParam().getAppId();
        SUB_APP_ID = AQAccountCenter.getInstance().getInitParam().getSubAppId();
        CHANNEL = AQAccountCenter.getInstance().getInitParam().getChannel();
        IMEI = AQSDK.getInstance().getAID();
        // The configured value may be absent. TextUtils.isEmpty treats both null and "" as empty,
        // so either case falls back to the default. For example, a missing "AccountURlVersion"
        // yields null, and VersionName becomes "1.3.0" again.
        VersionName = AQSDK.getInstance().getSDKParams().getString("AccountURlVersion");
        if (TextUtils.isEmpty(VersionName)) {
            VersionName = "1.3.0";
        }
    }

    /**
     * Sends the username and password in the user section together with the app id. The version
     * section carries sub app id and channel but no device id.
     */
    public static void login(final String userName, final String password, final Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {
            JSONObject user = new JSONObject();
            user.put("a", userName);
            user.put("b", password);
            user.put("h", APP_ID);

            JSONObject version = new JSONObject();
            version.put("a", VersionName);
            // The language/country value is recomputed from the application on each request, so a
            // locale change applies to the next call without restarting.
            version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));
            version.put("e", SUB_APP_ID);
            version.put("f", CHANNEL);

            jsonObject.put("user", user);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every request method ends with this same chain: a string POST to the endpoint, the
        // serialized body as content, and the caller's callback passed to execute.
        OkHttpUtils.postString()
                .url(AccountUrl.URL_LOGIN)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Requests a code for the given phone. Unlike most methods, the plain outer object carries a
     * CommonRequestJsonOjbect user section plus a separate time section.
     */
    public static void getVerificationCode(final String phone, final Callback callback) {

        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject user = new CommonRequestJsonOjbect();
            user.put("a", phone);

            JSONObject time = new JSONObject();

            // The formatter is created per call with the device's default locale and time zone, so
            // the sent timestamp is local wall-clock time in the "yyyy-MM-dd HH:mm:ss" pattern.
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date());
            time.put("time", date);

            JSONObject version = new JSONObject();
            version.put("a", VersionName);
            version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));

            jsonObject.put("user", user);
            jsonObject.put("time", time);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(AccountUrl.URL_VERIFICATION_CODE)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Submits an image code for a user. The verify section pairs the code with VerifyType.IMAGE so
     * the server knows which kind of code to check.
     */
    public static void checkImageCode(final String userName, final String imageCode, final Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {
            JSONObject user = new JSONObject();
            user.put("a", userName);

            JSONObject verify = new JSONObject();
            verify.put("a", imageCode);
            verify.put("b", VerifyType.IMAGE.index);

            JSONObject version = new JSONObject();
            version.put("a", VersionName);
            version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));

            jsonObject.put("user", user);
            jsonObject.put("verify", verify);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(AccountUrl.URL_CHECK_IMAGE_CODE)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Builds the same user and image-verify body as checkImageCode, adds the current role when one
     * exists, and posts to the bind-information endpoint.
     */
    public static void getBindInformation(final String userName, final String imageCode, final Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {
            JSONObject user = new JSONObject();
            user.put("a", userName);

            JSONObject verify = new JSONObject();
            verify.put("a", imageCode);
            verify.put("b", VerifyType.IMAGE.index);

            JSONObject version = new JSONObject();
            version.put("a", VersionName);
            version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));

            // getRoleData returns null when the client has no extra data. In that case the "role"
            // key is simply left out rather than sent as null.
            JSONObject roleData = getRoleData();
            if (roleData != null) {
                jsonObject.put("role", roleData);
            }

            jsonObject.put("user", user);
            jsonObject.put("verify", verify);
            jsonObject.put("version", version);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(AccountUrl.URL_GET_BIND_INFORMATION)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Asks for a code by email. "c" is "2" here, and the address goes under "d", while sendPhone
     * uses "1" with the number under "e". Both post to the same URL, so the server distinguishes
     * them by these keys.
     */
    public static void sendEmail(final String email, final Callback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject user = new CommonRequestJsonOjbect();
            user.put("c", "2");
            user.put("d", email);
            user.put("h", APP_ID);

            JSONObject version = new JSONObject();
            version.put("a", VersionName);
            version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));

            JSONObject roleData = getRoleData();
            if (roleData != null) {
                jsonObject.put("role", roleData);
            }

            jsonObject.put("user", user);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(AccountUrl.URL_SEND_EMAIL_PHONE_CODE)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Phone counterpart of sendEmail. Unlike sendEmail, it uses CommonRequestJsonOjbect as the
     * outer object and omits the app id.
     */
    public static void sendPhone(final String phone, final Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {

            JSONObject user = new JSONObject();
            user.put("c", "1");
            user.put("e", phone);

            JSONObject version = new JSONObject();
            version.put("a", VersionName);
            version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));

            JSONObject roleData = getRoleData();
            if (roleData != null) {
                jsonObject.put("role", roleData);
            }

            jsonObject.put("user", user);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(AccountUrl.URL_SEND_EMAIL_PHONE_CODE)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Resets a password using an emailed code. The new password goes under user "d", and the token
     * under "b"; the phone variant below moves the new password to "e".
     */
    public static void modifyPasswordByEmail(final String userName, final String newPassword, final String verifyCode, final String token, final Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {
            JSONObject user = new JSONObject();
            user.put("a", userName);
            user.put("b", token);
            // Operate.MODIFY_PASSWORD tells the shared URL_MODIFY_PASSWORD endpoint which
            // operation the user section describes.
            user.put("f", Operate.MODIFY_PASSWORD.index);
            user.put("d", newPassword);

            JSONObject verify = new JSONObject();
            verify.put("a", verifyCode);
            verify.put("b", VerifyType.EMAIL.index);

            JSONObject version = new JSONObject();
            version.put("a", VersionName);
            version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));

            jsonObject.put("user", user);
            jsonObject.put("verify", verify);
            jsonObject.put("version", version);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(AccountUrl.URL_MODIFY_PASSWORD)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Same request as modifyPasswordByEmail except that the new password is keyed "e" and the
     * verify type is VerifyType.PHONE.
     */
    public static void modifyPasswordByPhone(final String userName, final String newPassword, final String verifyCode, final String token, final Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {
            JSONObject user = new JSONObject();
            user.put("a", userName);
            user.put("b", token);
            user.put("f", Operate.MODIFY_PASSWORD.index);
            user.put("e", newPassword);

            JSONObject verify = new JSONObject();
            verify.put("a", verifyCode);
            verify.put("b", VerifyType.PHONE.index);

            JSONObject version = new JSONObject();
            version.put("a", VersionName);
            version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));

            jsonObject.put("user", user);
            jsonObject.put("verify", verify);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(AccountUrl.URL_MODIFY_PASSWORD)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Looks up the email bound to a signed-in user. The session token is keyed "a" here, while the
     * token-login and third-party methods key it "d" or "e".
     */
    public static void getBindEmail(final String userName, final String sessionToken, final Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {

            JSONObject user = new JSONObject();
            user.put("a", userName);

            JSONObject session = new JSONObject();
            session.put("a", sessionToken);

            JSONObject version = new JSONObject();
            version.put("a", VersionName);
            version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));

            jsonObject.put("user", user);
            jsonObject.put("session", session);
            jsonObject.put("version", version);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(AccountUrl.URL_GET_BIND_EMAIL)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Binds an email to the signed-in user. It needs the emailed verify code, the session token
     * and Operate.BIND_EMAIL, and it attaches the current role when available.
     */
    public static void bindEmail(final String userName, final String sessionToken, final String email, final String verifyCode, final Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {

            JSONObject user = new JSONObject();
            user.put("a", userName);
            user.put("d", email);
            user.put("f", Operate.BIND_EMAIL.index);

            JSONObject verify = new JSONObject();
            verify.put("a", verifyCode);
            verify.put("b", VerifyType.EMAIL.index);

            JSONObject session = new JSONObject();
            session.put("a", sessionToken);

            JSONObject version = new JSONObject();
            version.put("a", VersionName);
            version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));

            JSONObject roleData = getRoleData();
            if (roleData != null) {
                jsonObject.put("role", roleData);
            }

            jsonObject.put("user", user);
            jsonObject.put("verify", verify);
            jsonObject.put("session", session);
            jsonObject.put("version", version);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(AccountUrl.URL_BIND_EMAIL)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Sends old and new passwords, the token, the session token and a verify code in one body. The
     * caller must supply all of them, because null strings are dropped by JSONObject.put and the
     * server then sees missing keys.
     */
    public static void changePassword(String userName, String newPassword, String verifyCode, String oldPassword, final String token, String sessionToken, final Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {

            JSONObject user = new JSONObject();
            user.put("a", userName);
            user.put("b", token);
            user.put("d", newPassword);
            user.put("f", Operate.MODIFY_PASSWORD.index);
            user.put("g", oldPassword);

            JSONObject session = new JSONObject();
            session.put("a", sessionToken);

            JSONObject version = new JSONObject();
            version.put("a", VersionName);
            version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));

            // The verify type here is the literal 2, not a VerifyType constant; bindGameAccount
            // and registerGameAccount use the same literal.
            JSONObject verify = new JSONObject();
            verify.put("a", verifyCode);
            verify.put("b", 2);

            JSONObject roleData = getRoleData();
            if (roleData != null) {
                jsonObject.put("role", roleData);
            }

            jsonObject.put("user", user);
            jsonObject.put("session", session);
            jsonObject.put("version", version);
            jsonObject.put("verify", verify);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(AccountUrl.URL_CHANGE_PASSWORD)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Ends the server session for the given user by sending the username and session token.
     */
    public static void logout(final String userName, final String sessionToken, final Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {
            JSONObject user = new JSONObject();
            user.put("a", userName);
            JSONObject session = new JSONObject();
            session.put("a", sessionToken);

            JSONObject version = new JSONObject();
            version.put("a", VersionName);
            version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));

            jsonObject.put("user", user);
            jsonObject.put("session", session);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(AccountUrl.URL_LOGOUT)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Carries no credentials at all. The server gets only the app id in the user section and the
     * device id "c" in the version section, so the device id identifies the caller.
     */
    public static void autoRegisterLogin(final Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {

            JSONObject user = new JSONObject();
            user.put("h", APP_ID);

            JSONObject version = new JSONObject();
            version.put("a", VersionName);
            version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));
            version.put("c", IMEI);

            jsonObject.put("user", user);
            jsonObject.put("version", version);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(AccountUrl.URL_AUTO_REGISTER_LOGIN)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Resumes a session from a stored token. This endpoint expects the username under "n" and the
     * token under session "d", not the "a" keys used by login and logout.
     */
    public static void loginWithToken(final String userName, String sessionToken, final Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {
            JSONObject user = new JSONObject();
            user.put("n", userName);
            user.put("h", APP_ID);

            JSONObject session = new JSONObject();
            session.put("d", sessionToken);

            JSONObject version = new JSONObject();
            version.put("a", VersionName);
            version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));
            version.put("e", SUB_APP_ID);
            version.put("c", IMEI);
            version.put("f", CHANNEL);

            jsonObject.put("user", user);
            jsonObject.put("version", version);
            jsonObject.put("session", session);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(AccountUrl.URL_LOGIN_WITH_TOKEN)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Links a third-party account to the user. The platform type goes under "p", the third-party
     * id under "a", the game user under "n", and both the game session token "d" and the
     * third-party token "e" go in the session section.
     */
    public static void bindThirdAccount(int type, String userName, String sessionToken, String thirdAccount, String thirdToken, final Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {
            JSONObject user = new JSONObject();
            user.put("a", thirdAccount);
            user.put("n", userName);
            user.put("p", type);
            user.put("h", APP_ID);

            JSONObject session = new JSONObject();
            session.put("d", sessionToken);
            session.put("e", thirdToken);

            JSONObject version = new JSONObject();
            version.put("a", VersionName);
            version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));
            version.put("c", IMEI);
            version.put("e", SUB_APP_ID);
            version.put("f", CHANNEL);

            JSONObject roleData = getRoleData();
            if (roleData != null) {
                jsonObject.put("role", roleData);
            }

            jsonObject.put("user", user);
            jsonObject.put("version", version);
            jsonObject.put("session", session);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(AccountUrl.URL_BIND_THIRD_ACCOUNT)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Attaches a game account and password to the signed-in user. The password and its repeat are
     * both sent, under "b" and "d", so any comparison between them happens elsewhere.
     */
    public static void bindGameAccount(String userName, String sessionToken, String account, String password, String repeatPassword, String imageCode, final Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {
            JSONObject user = new JSONObject();
            user.put("a", account);
            user.put("b", password);
            user.put("d", repeatPassword);
            user.put("n", userName);
            user.put("h", APP_ID);

            JSONObject session = new JSONObject();
            session.put("d", sessionToken);

            JSONObject version = new JSONObject();
            version.put("a", VersionName);
            version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));
            version.put("c", IMEI);
            version.put("e", SUB_APP_ID);
            version.put("f", CHANNEL);

            JSONObject verify = new JSONObject();
            verify.put("a", imageCode);
            verify.put("b", 2);

            JSONObject roleData = getRoleData();
            if (roleData != null) {
                jsonObject.put("role", roleData);
            }

            jsonObject.put("user", user);
            jsonObject.put("version", version);
            jsonObject.put("session", session);
            jsonObject.put("verify", verify);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(AccountUrl.URL_BIND_GAME_ACCOUNT)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Switches the active account for a login type. The session token is keyed "e", which differs
     * from most other session sections.
     */
    public static void switchAccount(String userName, int type, String sessionToken, String account, final Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {
            JSONObject user = new JSONObject();
            user.put("a", userName);
            // An account name is included only for the game login type. For example, with any
            // third-party type index, "b" is absent and the server relies on the session token.
            if (type == ThirdPlatFromType.GAME.index) {
                user.put("b", account);
            }
            user.put("p", type);
            user.put("h", APP_ID);

            JSONObject session = new JSONObject();
            session.put("e", sessionToken);

            JSONObject version = new JSONObject();
            version.put("a", VersionName);
            version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));
            version.put("c", IMEI);
            version.put("e", SUB_APP_ID);
            version.put("f", CHANNEL);

            jsonObject.put("user", user);
            jsonObject.put("version", version);
            jsonObject.put("session", session);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(AccountUrl.URL_SWITCH_ACCOUNT)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Builds the same user section as sendEmail ("c" = "2", email under "d", app id), but adds the
     * device id, sends no role, and posts to the bind verification-code URL.
     */
    public static void getEmailVerificationCode(String email, final Callback callback) {

        JSONObject jsonObject = new JSONObject();
        try {

            JSONObject user = new CommonRequestJsonOjbect();
            user.put("c", "2");
            user.put("d", email);
            user.put("h", APP_ID);

            JSONObject version = new JSONObject();
            version.put("a", VersionName);
            version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));
            version.put("c", IMEI);

            jsonObject.put("user", user);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(AccountUrl.URL_GET_BIND_VERIFICATION_CODE)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Creates a game account from account, password and email, with an image code under verify.
     * The sub app id, device id and channel let the server attribute the registration.
     */
    public static void registerGameAccount(String account, String password, String email, String imageCode, final Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {

            JSONObject user = new JSONObject();
            user.put("a", account);
            user.put("b", password);
            user.put("d", email);
            user.put("h", APP_ID);

            JSONObject version = new JSONObject();
            version.put("a", VersionName);
            version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));
            version.put("e", SUB_APP_ID);
            version.put("c", IMEI);
            version.put("f", CHANNEL);

            JSONObject verify = new JSONObject();
            verify.put("a", imageCode);
            verify.put("b", 2);

            jsonObject.put("user", user);
            jsonObject.put("version", version);
            jsonObject.put("verify", verify);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(AccountUrl.URL_REGISTER_GAME_ACCOUNT)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Asks whether the user must bind an account. Only identity and version data are sent, with
     * the username under "n" and no session token.
     */
    public static void isForcedBind(String userName, final Callback callback) {

        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {
            JSONObject user = new JSONObject();
            user.put("h", APP_ID);
            user.put("n", userName);

            JSONObject version = new JSONObject();
            version.put("a", VersionName);
            version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));
            version.put("c", IMEI);
            version.put("e", SUB_APP_ID);
            version.put("f", CHANNEL);

            jsonObject.put("user", user);
            jsonObject.put("version", version);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(AccountUrl.URL_FORCED_BIND)
                .content(jsonObject.toString())
                .build()
                .execute(callback);

    }

    /**
     * Redeems a gift code. The body is a single flat object rather than nested sections, and it
     * carries app id, sub app id, channel, code, role, server and a language value under "lg".
     */
    public static void bindGift(String code, final Callback callback) {
        String roleId = "";
        String serverId = "";
        String originalServerId = "";

        ReloInfoData reloInfoData = AQClient.getInstance().getExtraData();
        // Role and server ids are taken only when a role id is present. With no extra data, or
        // with an empty role id, "e", "f" and "g" are all sent as empty strings.
        if (reloInfoData != null && !TextUtils.isEmpty(reloInfoData.getRoleID())) {
            roleId = reloInfoData.getRoleID();
            serverId = reloInfoData.getServerID();
            // The original server id keeps its "" default unless the extra data has a non-empty
            // one. If getServerID returns null, put drops "f" from the body instead of sending it
            // empty.
            if (!TextUtils.isEmpty(reloInfoData.getOriginalServerId())) {
                originalServerId = reloInfoData.getOriginalServerId();
            }
        }

        JSONObject object = new JSONObject();
        try {
            object.put("a", APP_ID);
            object.put("b", SUB_APP_ID);
            object.put("c", CHANNEL);
            object.put("d", code);
            object.put("e", roleId);
            object.put("f", serverId);
            object.put("g", originalServerId);
            object.put("v", 1);
            object.put("lg", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logs the full body, including the gift code and role ids, before it is sent.
        AQLogUtil.iT("bindGift", object);

        OkHttpUtils.postString()
                .url(AccountUrl.URL_BIND_GIFT)
                .content(object.toString())
                .build()
                .execute(callback);

    }

    /**
     * Maps a server error code to a localized string looked up by resource name. Unlisted codes
     * get "account_request_fail"; for example, 2005 or 2000 yields the generic message.
     */
    public static String getErrorMsg(Context context, int errorCode) {
        String msg;
        switch (errorCode) {
            case 2001:
                msg = getString(context, "account_error_2001");
                break;
            case 2003:
                msg = getString(context, "account_error_2003");
                break;
            case 2008:
                msg = getString(context, "account_error_2008");
                break;
            case 2002:
                msg = getString(context, "account_error_2002");
                break;
            case 2004:
                msg = getString(context, "account_error_2004");
                break;
            case 2016:
                msg = getString(context, "account_error_2016");
                break;
            case 2017:
                msg = getString(context, "account_error_2017");
                break;
            case 2009:
                msg = getString(context, "account_error_2009");
                break;
            case 2010:
                msg = getString(context, "account_error_2010");
                break;
            // 2013 has no string of its own and reuses the 2001 message.
            case 2013:
                msg = getString(context, "account_error_2001");
                break;
            case 2006:
                msg = getString(context, "account_error_2006");
                break;
            case 2020:
                msg = getString(context, "account_error_2020");
                break;
            default:
                msg = getString(context, "account_request_fail");
                break;
        }
        return msg;
    }

    /**
     * Resolves the resource id by name through AQUniR at run time, so every key used in
     * getErrorMsg must exist as a string resource in the host app.
     */
    private static String getString(Context context, String key) {
        return context.getResources().getString(AQUniR.getStringId(context, key));
    }

    /**
     * Checks a third-party login. The same token is sent both as user "t" and as session "e", and
     * the body is posted to the same endpoint that switchAccount uses.
     */
    public static void verifyThirdLogin(int type, String userName, String token, Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {
            JSONObject user = new JSONObject();
            user.put("a", userName);
            user.put("t", token);
            user.put("p", type);
            user.put("h", APP_ID);

            JSONObject session = new JSONObject();
            session.put("e", token);

            JSONObject version = new JSONObject();
            version.put("a", VersionName);
            version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));
            version.put("c", IMEI);
            version.put("e", SUB_APP_ID);
            version.put("f", CHANNEL);

            jsonObject.put("user", user);
            jsonObject.put("version", version);
            jsonObject.put("version", version);
            jsonObject.put("session", session);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(AccountUrl.URL_SWITCH_ACCOUNT)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Sends a JSON array of third-party ids under business.fbUids together with the user and
     * session, using the full version section from getVersionData.
     */
    public static void queryThirdPlatformUid(String uid, String sessionToken, JSONArray fbuids, Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {
            JSONObject session = new JSONObject();
            session.put("d", sessionToken);

            JSONObject user = new JSONObject();
            user.put("h", APP_ID);
            user.put("n", uid);

            JSONObject version = getVersionData();

            JSONObject data = new JSONObject();
            data.put("fbUids", fbuids);

            jsonObject.put("session", session);
            jsonObject.put("user", user);
            jsonObject.put("version", version);
            jsonObject.put("business", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(AccountUrl.URL_QUERY_THIRD_PLATFORM_UID)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Builds the bindThirdAccount body plus the third-party token under user "t", and posts to the
     * same bind URL.
     */
    public static void verifyThirdBind(int type, String userName, String sessionToken, String thirdAccount, String thirdToken, final Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {
            JSONObject user = new JSONObject();
            user.put("a", thirdAccount);
            user.put("t", thirdToken);
            user.put("n", userName);
            user.put("p", type);
            user.put("h", APP_ID);

            JSONObject session = new JSONObject();
            session.put("d", sessionToken);
            session.put("e", thirdToken);

            JSONObject version = new JSONObject();
            version.put("a", VersionName);
            version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));
            version.put("c", IMEI);
            version.put("e", SUB_APP_ID);
            version.put("f", CHANNEL);

            JSONObject roleData = getRoleData();
            if (roleData != null) {
                jsonObject.put("role", roleData);
            }

            jsonObject.put("user", user);
            jsonObject.put("version", version);
            jsonObject.put("session", session);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(AccountUrl.URL_BIND_THIRD_ACCOUNT)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Asks for the user's third-party binding status. The session token is keyed "e", and the
     * version section comes from getVersionData.
     */
    public static void queryThirdPlatformBindStatus(String sessionToken, String userName, Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {
            JSONObject session = new JSONObject();
            session.put("e", sessionToken);

            JSONObject user = new JSONObject();
            user.put("h", APP_ID);
            user.put("n", userName);

            JSONObject version = getVersionData();
            JSONObject roleData = getRoleData();
            if (roleData != null) {
                jsonObject.put("role", roleData);
            }

            jsonObject.put("session", session);
            jsonObject.put("user", user);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(AccountUrl.URL_BIND_THIRD_PLATFORM_STATUS)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Stores a creator code. The label goes under data.creatorCode, and a caller-supplied
     * signature sits beside the session token under session "d".
     */
    public static void bindCreatorCode(String userName, String sessionToken, String sign, String label, Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {
            JSONObject session = new JSONObject();
            session.put("a", sessionToken);
            session.put("d", sign);

            JSONObject user = new JSONObject();
            user.put("h", APP_ID);
            user.put("n", userName);

            JSONObject version = getVersionData();

            JSONObject data = new JSONObject();
            data.put("creatorCode", label);

            JSONObject roleData = getRoleData();
            if (roleData != null) {
                jsonObject.put("role", roleData);
            }

            jsonObject.put("session", session);
            jsonObject.put("user", user);
            jsonObject.put("version", version);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(AccountUrl.URL_BIND_CREATOR_CODE)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Reads the user's current creator code. It sends the same session, user, version and role
     * sections as bindCreatorCode, but no data section.
     */
    public static void queryCreatorCode(String userName, String sessionToken, String sign, Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {
            JSONObject session = new JSONObject();
            session.put("a", sessionToken);
            session.put("d", sign);

            JSONObject user = new JSONObject();
            user.put("h", APP_ID);
            user.put("n", userName);

            JSONObject version = getVersionData();
            JSONObject roleData = getRoleData();
            if (roleData != null) {
                jsonObject.put("role", roleData);
            }

            jsonObject.put("session", session);
            jsonObject.put("user", user);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(AccountUrl.URL_GET_CREATOR_CODE)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Removes the creator code, using the same session and signature layout as queryCreatorCode.
     */
    public static void unBindCreatorCode(String userName, String sessionToken, String sign, Callback callback) {
        JSONObject jsonObject = new CommonRequestJsonOjbect();
        try {
            JSONObject session = new JSONObject();
            session.put("a", sessionToken);
            session.put("d", sign);

            JSONObject user = new JSONObject();
            user.put("h", APP_ID);
            user.put("n", userName);

            JSONObject version = getVersionData();

            JSONObject roleData = getRoleData();
            if (roleData != null) {
                jsonObject.put("role", roleData);
            }

            jsonObject.put("session", session);
            jsonObject.put("user", user);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(AccountUrl.URL_UNBIND_CREATOR_CODE)
                .content(jsonObject.toString())
                .build()
                .execute(callback);
    }

    /**
     * Builds the complete version section, which also carries the app id under "d". Only the
     * query, bind-status and creator-code methods use it; the others build smaller version
     * sections inline. A JSONException here is thrown to the caller, whose catch prints it.
     */
    private static JSONObject getVersionData() throws JSONException {
        JSONObject version = new JSONObject();
        version.put("a", VersionName);
        version.put("b", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));
        version.put("c", IMEI);
        version.put("d", APP_ID);
        version.put("e", SUB_APP_ID);
        version.put("f", CHANNEL);
        return version;
    }

    /**
     * Builds the role section from the client's extra data at call time, or returns null when
     * there is none, so a role set after login appears in later requests.
     */
    private static JSONObject getRoleData() throws JSONException {
        ReloInfoData reloInfoData = AQClient.getInstance().getExtraData();
        JSONObject roleData = null;
        if (reloInfoData != null) {
            roleData = new JSONObject();
            // putOpt skips null values, so a role with no name or level yields a role object
            // without those keys rather than a failure.
            roleData.putOpt("d", reloInfoData.getRoleID());
            roleData.putOpt("f", reloInfoData.getRoleName());
            roleData.putOpt("g", reloInfoData.getServerID());
            roleData.putOpt("h", reloInfoData.getServerName());
            roleData.putOpt("i", reloInfoData.getRoleLevel());
        }
        return roleData;
    }
}
