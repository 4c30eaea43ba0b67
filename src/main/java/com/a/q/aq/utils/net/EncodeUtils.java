/*
 * Encodes text for URLs as form data, so a space becomes + and é becomes %C3%A9.
 */
package com.a.q.aq.utils.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncodeUtils {

    /**
     * UTF-8 URL encoding; null gives "".
     */
    public static String toUrlEncoded(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
