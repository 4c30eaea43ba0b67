/*
 * Keeps a list of saved username/password pairs in one preference string of the form
 * name:pass;name:pass;, builds the customer-service page URL from SDK, account and role data, and
 * offers two input guards for the account UI. getSpData parses that string into an ordered map and
 * saveData writes a map back, so saveUsers is a read-modify-write of both. These three methods are
 * synchronized on the class, while getPassWord reads the string directly without that lock. The
 * tap guard keeps one static timestamp shared by all callers.
 */
package com.a.q.aq.accounts.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.a.q.aq.accounts.AQAccountCenter;
import com.a.q.aq.domain.AQSDKParams;
import com.a.q.aq.domain.ReloInfoData;
import com.a.q.aq.plugins.AQClient;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQDeviceUtil;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AQAccountUtils {
    private static final String TAG = AQAccountUtils.class.getSimpleName();
    private static final int TIME_CHECK = 500;
    /**
     * Time of the last tap that was let through; it starts at 0, so the first call to
     * isNotDoubleTap returns false.
     */
    private static long lastClickTime = 0;

    /**
     * Splits the stored string on ';' and each piece on its first ':', so a password may contain
     * ':' but a username must not contain ':' or ';'. Pieces without ':' and entries with an empty
     * password are skipped; for a repeated username the later value wins but the key keeps its
     * first position. Example: "a:1;b:;c:x:y;" gives {a=1, c=x:y}.
     */
    public static synchronized LinkedHashMap<String, String> getSpData(Context context) {
        LinkedHashMap<String, String> resultMap = new LinkedHashMap<>();
        String spData = SPAccountUtils.getString(context, SPAccountUtils.ACCOUNT_USER_LIST_KEY, "");
        AQLogUtil.iT(TAG, "spData length：" + spData.length());
        String[] userArray = spData.split(";");
        for (int i = 0; i < userArray.length; i++) {
            if (userArray[i].contains(":")) {
                String username = userArray[i].substring(0, userArray[i].indexOf(":"));
                String password = userArray[i].substring(userArray[i].indexOf(":") + 1, userArray[i].length());
                if (!TextUtils.isEmpty(password)) {
                    resultMap.put(username, password);
                }
            }
        }
        return resultMap;
    }

    /**
     * Rebuilds the whole stored string from the map in iteration order, writing each entry as
     * name:pass; with a trailing ';', and overwrites the previous value; an empty map stores an
     * empty string.
     */
    public synchronized static void saveData(Context context, Map<String, String> dataMap) {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = dataMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();

            String username = next.getKey();
            String password = next.getValue();
            builder.append(username).append(":").append(password).append(";");
        }
        AQLogUtil.iT(TAG, "SaveData count:" + dataMap.size());
        SPAccountUtils.setString(context, SPAccountUtils.ACCOUNT_USER_LIST_KEY, builder.toString());
        AQLogUtil.iT(TAG, "Account_User_List_Key saved");
    }

    /**
     * Adds or updates one account: an existing username keeps its place in the order with the new
     * password, and a new one goes at the end. Holding the class lock across the read and the
     * write keeps concurrent calls from losing each other's entries.
     */
    public synchronized static void saveUsers(Context context, String username, String password) {
        LinkedHashMap<String, String> dataMap = getSpData(context);
        dataMap.put(username, password);
        saveData(context, dataMap);
    }

    /**
     * Scans the raw stored string instead of using getSpData, so it returns the first matching
     * entry even when its password is empty, and an empty string when the username is absent.
     * username must be non-null, since equals is called on it.
     */
    public static String getPassWord(Context context, String username) {
        String spTmp = SPAccountUtils.getString(context, SPAccountUtils.ACCOUNT_USER_LIST_KEY, "");
        AQLogUtil.iT(TAG, "spTmp length：" + spTmp.length());
        String[] usernameAndPasswords = spTmp.split(";");
        int length = usernameAndPasswords.length;
        AQLogUtil.iT(TAG, "length：" + length);

        for (int i = 0; i < length; i++) {
            if (usernameAndPasswords[i].contains(":")) {
                int index = usernameAndPasswords[i].indexOf(":");
                String uName = usernameAndPasswords[i].substring(0, index);
                String pWord = usernameAndPasswords[i].substring(index + 1, usernameAndPasswords[i].length());
                AQLogUtil.iT(TAG, "uName:" + uName);
                if (username.equals(uName)) {
                    return pWord;
                }
            }
        }
        return "";
    }

    /**
     * Builds the help page URL as
     * host/path/index.html#?ckAppId=..&ckAppChildId=..&channelId=..&userId=..&roleId=..&serverId=..&language=..,
     * with each value appended as it is.
     */
    public static String getServiceUrl(Context context, ReloInfoData paramInfo, AQSDKParams extraInfo) {
        StringBuilder sb = new StringBuilder();
        String language = "";
        String roleId = "";
        String serverId = "";
        String path = "kf3";
        // The path segment defaults to kf3 and is replaced only by a non-empty "kf" entry in
        // extraInfo.
        if (extraInfo != null && !TextUtils.isEmpty(extraInfo.getString("kf"))) {
            path = extraInfo.getString("kf");
        }
        // Without role data, roleId and serverId stay empty, so the URL ends up with roleId= and
        // serverId= and no value.
        if (paramInfo != null) {
            roleId = paramInfo.getRoleID();
            serverId = paramInfo.getServerID();
        }

        String lanCountry = AQDeviceUtil.getlanCountry(context);
        // The device locale becomes a hyphenated tag, e.g. zh_CN becomes zh-CN; a value without
        // '_' is used unchanged.
        if (lanCountry.contains("_")) {
            language = lanCountry.replace("_", "-");
        } else {
            language = lanCountry;
        }
        String ckAppId = AQAccountCenter.getInstance().getInitParam().getAppId();
        String ckAppChildId = String.valueOf(AQSDK.getInstance().getSubSDKAppId());
        String channelId = AQAccountCenter.getInstance().getInitParam().getChannel();
        String userId = AQClient.getUserId();


        sb.append(AQSDK.getInstance().getOLHost()).append("/")
                .append(path).append("/index.html#?")
                .append("ckAppId").append("=").append(ckAppId)
                .append("&").append("ckAppChildId").append("=").append(ckAppChildId)
                .append("&").append("channelId").append("=").append(channelId)
                .append("&").append("userId").append("=").append(userId)
                .append("&").append("roleId").append("=").append(roleId)
                .append("&").append("serverId").append("=").append(serverId)
                .append("&").append("language").append("=").append(language);

        return sb.toString();
    }

    /**
     * 检查创建者码
     */
    public static boolean checkCreatorCode(Context context, String creatorCode) {
        // Only an empty code with a non-null context is rejected with a toast; an empty code with
        // a null context still returns true.
        if (TextUtils.isEmpty(creatorCode) && context != null) {
            // 如果输入为空
            Toast.makeText(context, context.getString(AQUniR.getStringId(context, "account_please_input_creator_code")), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * check double click
     */
    public static boolean isNotDoubleTap() {
        // Returns true when called less than 500 ms after the last accepted tap and leaves the
        // timestamp unchanged then, so the window runs from the last accepted tap, not the latest
        // call. Example: accepted at 1000, a call at 1300 returns true, a call at 1600 returns
        // false and records 1600.
        long time = System.currentTimeMillis();
        AQLogUtil.iT(TAG, "isNotDoubleTap:" + (time - lastClickTime));
        if (time - lastClickTime < TIME_CHECK) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
