/*
 * Holds the account SDK's version as a public, non-final static string.
 */
package com.a.q.aq.accounts.utils;

public class AccountSDKVersion {
    public static String SDK_VERSION = "1.3.0";
}
