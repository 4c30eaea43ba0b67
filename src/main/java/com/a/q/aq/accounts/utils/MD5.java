package com.a.q.aq.accounts.utils;

public class MD5 {

    /**
     * Same digest as com.a.q.aq.utils.MD5, used for the account passwords.
     */
    public static String md5(String text) {
        return com.a.q.aq.utils.MD5.md5(text);
    }
}
