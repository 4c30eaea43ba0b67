package com.a.q.aq.accounts.utils;

import android.content.Context;

import com.a.q.aq.utils.AQUniR;

/**
 * Checks and messages of the Travellet (100D) member service.
 */
public class TravelLetUtil {

    /** 4 to 20 letters, digits or "_". */
    public static boolean checkUserName(String name) {
        return name != null && name.matches("[A-Za-z0-9_]{4,20}");
    }

    public static boolean checkEmail(String email) {
        return AQCommonUtils.checkEmail(email);
    }

    /** The text shown for a failure code of the member service. */
    public static String getErrorMsg(Context context, String resCode) {
        return context.getString(AQUniR.getStringId(context, "tr_account_error"), resCode);
    }
}
