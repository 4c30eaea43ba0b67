/*
 * Turns SDK and game moments into tracking events. Each entry point builds one JSON object with
 * baseEvent, adds its own fields, logs it and passes it to AQEventTool.setOlEvent. baseEvent
 * gathers ids from AQSDK, device facts from AQDeviceInfo, state from AQGameState and two start
 * times from SPStoreUtil. It adds role fields only for a role that has an id. putOpt catches JSON
 * errors, so a value that JSONObject rejects is skipped without stopping the event.
 */
package com.a.q.aq.utils.net;

import android.content.Context;
import android.text.TextUtils;

import com.a.q.aq.domain.ReloInfoData;
import com.a.q.aq.event.AQEventTool;
import com.a.q.aq.plugins.AQClient;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQDeviceInfo;
import com.a.q.aq.utils.AQGameState;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.files.SPStoreUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the tracking events with the AQEventTool keys and stores them through
 * AQEventTool.setOlEvent; UploadEventRunable sends them later.
 */
public class SubmitEventUtil {

    private static final String TAG = SubmitEventUtil.class.getSimpleName();

    public static void submitOrSaveData(int type) {
        // Plain events carry the role that AQClient.getExtraData returns, when that role has an
        // id.
        save(baseEvent(type, AQClient.getInstance().getExtraData()));
    }

    /**
     * Pay events: the pay SDK and the product.
     */
    public static void submitOrSaveData(int type, int paySdk, String productId) {
        JSONObject event = baseEvent(type, AQClient.getInstance().getExtraData());
        // The pay SDK number is sent as text.
        putOpt(event, AQEventTool.EVENT_PAY_SDK, paySdk + "");
        putOpt(event, AQEventTool.EVENT_PAY_CODE, productId);
        save(event);
    }

    /**
     * Events with an outcome: pay SDK, error code and message, and a remark as content. Every
     * caller passes null as context.
     */
    public static void submitOrSaveData(Context context, int type, String paySdk, String errCode, String errMsg, String remark) {
        JSONObject event = baseEvent(type, AQClient.getInstance().getExtraData());
        putOpt(event, AQEventTool.EVENT_PAY_SDK, paySdk);
        putOpt(event, AQEventTool.EVENT_ERR_CODE, errCode);
        putOpt(event, AQEventTool.EVENT_ERR_MSG, errMsg);
        putOpt(event, AQEventTool.EVENT_CONTENT, remark);
        save(event);
    }

    /**
     * Role report of the given kind (0 init, 1 role created, 2 entered game, 10 newbie finished,
     * 11 level up) with the role's fields.
     */
    public static void submitExtraData(ReloInfoData role, int kind) {
        // The kind becomes the event's type field, the same field the other entry points fill with
        // their type.
        save(baseEvent(kind, role));
    }

    private static void save(JSONObject event) {
        AQLogUtil.iT(TAG, "event:" + event);
        AQEventTool.setOlEvent(event);
    }

    private static void putOpt(JSONObject json, String key, Object value) {
        try {
            // JSONObject.putOpt does nothing for a null value, so absent fields are left out
            // rather than sent as null.
            json.putOpt(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static JSONObject baseEvent(int type, ReloInfoData role) {
        AQSDK sdk = AQSDK.getInstance();
        JSONObject json = new JSONObject();
        putOpt(json, AQEventTool.TYPE, type);
        putOpt(json, AQEventTool.EVENT_SDK_APP_ID, sdk.getSDKAppID());
        putOpt(json, AQEventTool.EVENT_SUB_SDK_APP_ID, sdk.getSubSDKAppId());
        putOpt(json, AQEventTool.EVENT_CHANNEL_ID, sdk.getCurrChannel());
        putOpt(json, AQEventTool.EVENT_SUB_CHANNEL_ID, sdk.getSubChannelID());
        putOpt(json, AQEventTool.EVENT_NET_TYPE, AQDeviceInfo.getNetType());
        // The occur time is wall-clock milliseconds.
        putOpt(json, AQEventTool.EVENT_OCCUR_TIME, System.currentTimeMillis());
        putOpt(json, AQEventTool.EVENT_VERSION_NAME, AQDeviceInfo.getVersionName());
        putOpt(json, AQEventTool.EVENT_VERSION_CODE, AQDeviceInfo.getVersionCode());
        putOpt(json, AQEventTool.EVENT_PHONE_MODEL, AQDeviceInfo.getPhoneModel());
        putOpt(json, AQEventTool.EVENT_OS_VERSION, AQDeviceInfo.getOsVersion());
        putOpt(json, AQEventTool.EVENT_OS_VERSION_NAME, AQDeviceInfo.getOsVersionName());
        putOpt(json, AQEventTool.EVENT_LANG, AQDeviceInfo.getLang());
        // The EVENT_IMEI key carries AQSDK's AID.
        putOpt(json, AQEventTool.EVENT_IMEI, sdk.getAID());
        putOpt(json, AQEventTool.EVENT_ANDROID_ID, AQDeviceInfo.getAndroidId());
        putOpt(json, AQEventTool.EVENT_CPU_INFO, AQDeviceInfo.getCpuInfo());
        putOpt(json, AQEventTool.EVENT_SDK_VERSION, AQGameState.sdkVersionCk);
        putOpt(json, AQEventTool.EVENT_SDK_VERSION_ACCOUNT, AQGameState.sdkVersionAccount);
        putOpt(json, AQEventTool.EVENT_SDK_VERSION_PAY, AQGameState.sdkVersionPay);
        // This is 0 when no first start time has been stored.
        long firstStart = SPStoreUtil.getLong(sdk.getApplication(), "userFirstStartTime", 0);
        putOpt(json, AQEventTool.EVENT_FIRST_STARTUP_TIME, firstStart);
        // Runtime is now minus the stored currentStartTime. For example, a start of 1,000,000 and
        // a now of 1,060,000 gives 60,000 ms. With nothing stored, the start is 0 and the value is
        // the whole current time.
        putOpt(json, AQEventTool.EVENT_RUNTIME_MILLISECONDS,
                System.currentTimeMillis() - SPStoreUtil.getLong(sdk.getApplication(), "currentStartTime", 0));
        putOpt(json, AQEventTool.EVENT_LAST_STATE, AQGameState.gameLastState);
        putOpt(json, AQEventTool.EVENT_LAST_ACTION, AQGameState.gameLastAction);
        putOpt(json, AQEventTool.EVENT_USER_ID, AQClient.getUserId());
        // With no role, or a role whose id is empty (such as before a role is created), the event
        // has none of the EVENT_CP_ keys.
        if (role != null && !TextUtils.isEmpty(role.getRoleID())) {
            putOpt(json, AQEventTool.EVENT_CP_ROLEID, role.getRoleID());
            putOpt(json, AQEventTool.EVENT_CP_SERVERID, role.getServerID());
            putOpt(json, AQEventTool.EVENT_CP_ROLE_LEVEL, role.getRoleLevel());
            putOpt(json, AQEventTool.EVENT_CP_ZONEID, role.getZoneId());
            putOpt(json, AQEventTool.EVENT_CP_ZONE_NAME, role.getZoneName());
            putOpt(json, AQEventTool.EVENT_CP_SERVER_NAME, role.getServerName());
            putOpt(json, AQEventTool.EVENT_CP_ROLE_NAME, role.getRoleName());
            putOpt(json, AQEventTool.EVENT_CP_ROLE_CREATIME, role.getRoleCTime());
            putOpt(json, AQEventTool.EVENT_CP_ROLE_VIP, role.getVip());
            putOpt(json, AQEventTool.EVENT_CP_ROLE_BALANCE, role.getRemainingSum());
            putOpt(json, AQEventTool.EVENT_CP_ROLE_POWER, role.getPower());
            putOpt(json, AQEventTool.EVENT_CP_ROLE_GUILDID, role.getPartyid());
            putOpt(json, AQEventTool.EVENT_CP_ROLE_GUILD_NAME, role.getPartyname());
            putOpt(json, AQEventTool.EVENT_CP_ROLE_PROFESSIONID, role.getProfessionid());
            putOpt(json, AQEventTool.EVENT_CP_ROLE_PROFESSION_NAME, role.getProfession());
            putOpt(json, AQEventTool.EVENT_CP_ROLE_FRIEND_NUM, role.getFriendCount());
        }
        return json;
    }
}
