/*
 * Encodes a string for URLs as UTF-8, through URLEncoder.
 */
package com.a.q.aq.accounts.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLCoderUtils {

    /** UTF-8 URL encoding; null gives "". */
    public static String toURLEncoded(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Reached only if UTF-8 is refused; the text is then returned unencoded.
            return s;
        }
    }
}
