/*
 * Stores and reads the debug login's username and password under two keys in SPStoreUtil's file.
 * The getters return "" when nothing is saved, and the setters write with apply.
 */
package com.a.q.aq.utils.files;

import android.content.Context;

/**
 * The test account of the debug login (isCpDebug=1), kept in the SDK store.
 */
public class TeSPUtil {

    private static final String USERNAME = "te_username";
    private static final String PASSWORD = "te_password";

    public static String getUsername(Context context) {
        return SPStoreUtil.getString(context, USERNAME, "");
    }

    public static void setUsername(Context context, String username) {
        SPStoreUtil.setString(context, USERNAME, username);
    }

    public static String getPassword(Context context) {
        return SPStoreUtil.getString(context, PASSWORD, "");
    }

    public static void setPassword(Context context, String password) {
        SPStoreUtil.setString(context, PASSWORD, password);
    }
}
