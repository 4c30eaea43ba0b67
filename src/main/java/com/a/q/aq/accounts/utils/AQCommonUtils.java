package com.a.q.aq.accounts.utils;

import android.content.Context;
import android.text.TextUtils;

import com.a.q.aq.accounts.constants.ThirdPlatFromType;
import com.a.q.aq.utils.AQDeviceUtil;

public final class AQCommonUtils {

    /**
     * The bind state (user.o) holds one bit per platform: bit ThirdPlatFromType.index. The
     * stand-in server builds the state with this same method.
     */
    public static long bindBit(ThirdPlatFromType type) {
        return 1L << type.index;
    }

    private static boolean isBind(long state, ThirdPlatFromType type) {
        return (state & bindBit(type)) != 0;
    }

    public static boolean isBindGame(long state) {
        return isBind(state, ThirdPlatFromType.GAME);
    }

    public static boolean isBindFacebook(long state) {
        return isBind(state, ThirdPlatFromType.FB);
    }

    public static boolean isBindGoogle(long state) {
        return isBind(state, ThirdPlatFromType.Google);
    }

    public static boolean isBindTwitter(long state) {
        return isBind(state, ThirdPlatFromType.Twitter);
    }

    public static boolean isBindLine(long state) {
        return isBind(state, ThirdPlatFromType.line);
    }

    public static boolean isBind100D(long state) {
        return isBind(state, ThirdPlatFromType.VI100D);
    }

    public static boolean isBindVk(long state) {
        return isBind(state, ThirdPlatFromType.vk);
    }

    /** Platforms whose token the server checks: the token is also sent as user.t. */
    public static boolean isNeedVerify(int type) {
        return type == ThirdPlatFromType.FB.index || type == ThirdPlatFromType.Google.index;
    }

    /** True once the time of the bind tips (user.r, epoch milliseconds) has come; false without one. */
    public static boolean getCurrTime(String time) {
        try {
            return !TextUtils.isEmpty(time) && System.currentTimeMillis() >= Long.parseLong(time);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The device language as "en-US". */
    public static String getTranslatelanCountry(Context context) {
        return AQDeviceUtil.getlanCountry(context).replace('_', '-');
    }

    /** 6 to 20 characters, no spaces. */
    public static boolean checkPassword(String password) {
        return password != null && password.matches("\\S{6,20}");
    }

    /** An account name or an email, 4 to 40 characters. */
    public static boolean checkUserName(String name) {
        return name != null && name.matches("[A-Za-z0-9_@.\\-]{4,40}");
    }

    /** A new account name: a letter, then letters, digits or "_", 6 to 20 characters. */
    public static boolean checkRegisterUserName(String name) {
        return name != null && name.matches("[A-Za-z][A-Za-z0-9_]{5,19}");
    }

    public static boolean checkEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** "HH:mm:ss"; nothing left gives "00:00:00". */
    public static String secondFormatString(int seconds) {
        seconds = Math.max(seconds, 0);
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The page in the device language. */
    public static String getRealUrl(Context context, String url) {
        if (TextUtils.isEmpty(url) || url.contains("language=")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "language=" + getTranslatelanCountry(context);
    }
}
