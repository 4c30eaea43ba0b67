/*
 * Reads and writes account values, such as the login uid and token, bind state, login type and
 * login count, in one private shared-preferences file. Each typed setter opens an editor, writes
 * one key and commits synchronously while holding the class lock. Getters read the same file and
 * return the given default when the key is absent. The named accessors wrap the generic ones with
 * fixed keys and defaults, so each getter reads back what its paired setter wrote.
 */
package com.a.q.aq.accounts.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 通用sp存储工具
 */
public class SPAccountUtils {
    /**
     * Every key of this class lives in this one file; renaming it makes previously stored values
     * unreachable through these methods.
     */
    private static final String PREFERENCES_NAME = "sp_ckaccount";
    private final static String BASE_KEY = "c";
    /**
     * Shared by the synchronized setters, each of which replaces it with a new editor. The class
     * lock keeps one setter from committing another setter's editor.
     */
    private static SharedPreferences.Editor mEditor;
    public final static String ACCOUNT_USER_LIST_KEY = "ckaccount_user_list";
    public final static String ACCOUNT_PASSWORD_KEY = "ckaccount_password_list";
    public final static String ACCOUNT_USER_NAME_KEY = "ckaccount_user_name";
    public final static String ACCOUNT_USER_EMAIL_KEY = "ckaccount_user_email";
    public final static String ACCOUNT_USER_TOKEN_KEY = "ckaccount_user_token";
    public final static String ACCOUNT_USER_PASSWORD_KEY = "ckaccount_user_password";
    public final static String ACCOUNT_USER_USER_ID = "USER_ID";
    public final static String LOGIN_UID = "login_uid";
    public final static String LOGIN_TOKEN = "login_token";
    public final static String BIND_STATE = "bind_state";
    public final static String LOGIN_TYPE = "login_type";
    public final static String FB_BIND_ACCOUNT_PASS_WORD = "fbBindckAccountPassword";
    public final static String GOOGLE_BIND_ACCOUNT_USER_NAME = "googleBindckAccountUserName";
    public final static String TWITTER_BIND_ACCOUNT_USER_NAME = "twitterBindckAccountUserName";
    public final static String THIRD_BIND_ACCOUNT_USER_NAME = "ThirdBindckAccountUserName";
    public final static String LOGIN_NUMBER = "login_number";
    public final static String IS_REGISTER = "is_register";
    public final static String ACCOUNT_USER_AUTH_CONTROL = "user_auth_control";
    public final static String ACCOUNT_USER_AUTH_STATUS = "user_auth_status";

    /**
     * 保存一个字符串
     */
    public static synchronized void setString(Context context, String key, String value) {
        mEditor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        // A null value is stored as an empty string, so a later getString returns "" rather than
        // the default.
        if (value == null) {
            mEditor.putString(key, "");
        } else {
            mEditor.putString(key, value);
        }
        // commit writes before returning; its success flag is not returned to the caller.
        mEditor.commit();
    }

    /**
     * 读取一个字符串
     */
    public static String getString(Context context, String key, String defValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defValue);
    }

    /**
     * Returns whether the commit succeeded; after removal, getters return their defaults.
     */
    public static boolean remove(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return settings.edit().remove(key).commit();
    }

    /**
     * String getters like this return "" when nothing is stored.
     */
    public static String getUsername(Context context) {
        return getString(context, ACCOUNT_USER_NAME_KEY, "");
    }

    public static void setUsername(Context context, String username) {
        setString(context, ACCOUNT_USER_NAME_KEY, username);
    }

    public static String getEmail(Context context) {
        return getString(context, ACCOUNT_USER_EMAIL_KEY, "");
    }

    public static void setEmail(Context context, String email) {
        setString(context, ACCOUNT_USER_EMAIL_KEY, email);
    }

    public static String getToken(Context context) {
        return getString(context, ACCOUNT_USER_TOKEN_KEY, "");
    }

    public static void setToken(Context context, String token) {
        setString(context, ACCOUNT_USER_TOKEN_KEY, token);
    }

    public static String getPassword(Context context) {
        return getString(context, ACCOUNT_USER_PASSWORD_KEY, "");
    }

    public static void setPassword(Context context, String password) {
        setString(context, ACCOUNT_USER_PASSWORD_KEY, password);
    }

    /**
     * The login uid and token are read by the Facebook friend query and sent along with the friend
     * ids.
     */
    public static String getLoginUid(Context context) {
        return getString(context, LOGIN_UID, "");
    }

    public static void setLoginUid(Context context, String uid) {
        setString(context, LOGIN_UID, uid);
    }

    public static void setLoginToken(Context context, String token) {
        setString(context, LOGIN_TOKEN, token);
    }

    public static String getLoginToken(Context context) {
        return getString(context, LOGIN_TOKEN, "");
    }

    /**
     * Returns 0 when no bind state has been saved; the friend query passes this value to
     * AQCommonUtils.isBindFacebook.
     */
    public static long getBindState(Context context) {
        return getLong(context, BIND_STATE, 0);
    }

    public static void setBindState(Context context, long bindState) {
        setLong(context, BIND_STATE, bindState);
    }

    public static String getLoginType(Context context) {
        return getString(context, LOGIN_TYPE, "");
    }

    public static void setLoginType(Context context, String loginType) {
        setString(context, LOGIN_TYPE, loginType);
    }

    public static void setLoginNumber(Context context, int number) {
        setInt(context, LOGIN_NUMBER, number);
    }

    /**
     * Returns 0 when no count has been stored.
     */
    public static int getLoginNumber(Context context) {
        return getInt(context, LOGIN_NUMBER, 0);
    }

    /**
     * Works like setString: a new editor, one put and a synchronous commit under the class lock.
     */
    public static synchronized void setLong(Context context, String key, long value) {
        mEditor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    /**
     * Getters are not synchronized. Reading a key that was stored under a different type throws
     * ClassCastException from SharedPreferences.
     */
    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return mSharedPreferences.getLong(key, defaultValue);
    }

    public static synchronized void setInt(Context context, String key, int value) {
        mEditor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return mSharedPreferences.getInt(key, defaultValue);
    }

    /**
     * Takes a boxed Boolean, so a null value fails when it is unboxed for putBoolean.
     */
    public static synchronized void setBoolean(Context context, String key, Boolean value) {
        mEditor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    /**
     * A null default also fails on unboxing.
     */
    public static boolean getBoolean(Context context, String key, Boolean defaultValue) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean(key, defaultValue);
    }
}
