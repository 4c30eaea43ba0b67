/*
 * Same storage helper shape as SPAccountUtils, but for a second set of account values kept in
 * their own private preferences file, with keys prefixed tlaccount_. Values written here are not
 * visible through SPAccountUtils, and the reverse holds too, even where method names such as
 * getToken match. Each setter commits synchronously while holding this class's lock, and each
 * getter returns its default when the key is absent.
 */
package com.a.q.aq.accounts.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 通用sp存储工具
 */
public class SPVI100DAccountUtils {

    /**
     * A separate file name keeps these keys apart from the other account store.
     */
    private final static String PREFERENCES_NAME = "sp_tlaccount";

    /**
     * This class has its own editor field and class lock, so writes here are serialized only
     * against the other setters of this class.
     */
    private static SharedPreferences.Editor mEditor;

    public final static String TL_ACCOUNT_USER_LIST_KEY = "tlaccount_user_list";

    public final static String TL_ACCOUNT_PASSWORD_KEY = "tlaccount_password_list";

    public final static String TL_ACCOUNT_USER_NAME_KEY = "tlaccount_user_name";

    public final static String TL_ACCOUNT_USER_EMAIL_KEY = "tlaccount_user_email";

    public final static String TL_ACCOUNT_USER_TOKEN_KEY = "tlaccount_user_token";

    public final static String TL_ACCOUNT_USER_PASSWORD_KEY = "tlaccount_user_password";

    /**
     * 保存一个字符串
     */
    public static synchronized void setString(Context context, String key, String value) {
        // Null is saved as "", so reading the key back yields "" instead of defValue.
        mEditor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        if (value == null) {
            mEditor.putString(key, "");
        } else {
            mEditor.putString(key, value);
        }
        // The commit result is discarded.
        mEditor.commit();
    }

    /**
     * 读取一个字符串
     */
    public static String getString(Context context, String key, String defValue) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defValue);
    }

    /**
     * Returns the commit result; after removal, getters return their defaults.
     */
    public static boolean remove(Context context, String key){
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_PRIVATE);
        return settings.edit().remove(key).commit();
    }

    public static String getTlUsername(Context context){
        return getString(context, TL_ACCOUNT_USER_NAME_KEY, "");
    }
    public static void setTlUsername(Context context, String username){
        setString(context, TL_ACCOUNT_USER_NAME_KEY, username);
    }

    public static String getTlEmail(Context context){
        return getString(context, TL_ACCOUNT_USER_EMAIL_KEY, "");
    }
    public static void setTlEmail(Context context, String email){
        setString(context, TL_ACCOUNT_USER_EMAIL_KEY, email);
    }

    /**
     * Reads this file's token key, which is distinct from SPAccountUtils.getToken.
     */
    public static String getToken(Context context){
        return getString(context, TL_ACCOUNT_USER_TOKEN_KEY, "");
    }
    public static void setToken(Context context, String token){
        setString(context, TL_ACCOUNT_USER_TOKEN_KEY, token);
    }

    /**
     * The user list is kept as one string and returns "" when absent; any structure inside it is
     * up to the callers.
     */
    public static String getTlUserList(Context context){
        return getString(context, TL_ACCOUNT_USER_LIST_KEY, "");
    }
    public static void setTlUserList(Context context, String userlist){
        setString(context, TL_ACCOUNT_USER_LIST_KEY, userlist);
    }

    public static String getTlPassword(Context context){
        return getString(context, TL_ACCOUNT_USER_PASSWORD_KEY, "");
    }
    public static void setTlPassword(Context context, String password){
        setString(context, TL_ACCOUNT_USER_PASSWORD_KEY, password);
    }

    /**
     * Like setString: a new editor, one put and a synchronous commit under the class lock.
     */
    public static synchronized void setLong(Context context, String key, long value) {
        mEditor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    /**
     * Reading a key that was stored under a different type throws ClassCastException.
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
     * A null Boolean fails when it is unboxed for putBoolean.
     */
    public static synchronized void setBoolean(Context context, String key, Boolean value) {
        mEditor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    /**
     * A null default fails on unboxing in the same way.
     */
    public static boolean getBoolean(Context context, String key, Boolean defaultValue) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean(key, defaultValue);
    }
}
