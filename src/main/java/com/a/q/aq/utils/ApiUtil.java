/*
 * Builds JSON request bodies from AQSDK configuration and device facts and hands them to async
 * HTTP tasks: one for SDK init and one for the activity list. The methods return as soon as the
 * task starts. Init results reach the caller only through the IInitDataCallBack passed to
 * InitHttpAsyncTask.
 */
package com.a.q.aq.utils;

import android.app.Activity;
import android.content.Context;

import com.a.q.aq.interfaces.IInitDataCallBack;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.net.AQGetActivitiesHttpAsyncTask;
import com.a.q.aq.utils.net.InitHttpAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiUtil {
    private final static String TAG = ApiUtil.class.getSimpleName();

    /**
     * 初始化
     * @param context
     * @param initSdkStatusCurr
     * @param iInitDataCallBack
     */
    public static void initData(Context context, boolean initSdkStatusCurr, IInitDataCallBack iInitDataCallBack){
        JSONObject  params = new JSONObject();
        try {
            // The request id is the current time in milliseconds, written as a decimal string.
            params.put("id", String.valueOf(System.currentTimeMillis()));
            JSONObject clientParam = new JSONObject();
            clientParam.put("name", "1");
            clientParam.put("appId", AQSDK.getInstance().getSDKAppID());
            clientParam.put("subAppId", AQSDK.getInstance().getSubSDKAppId());
            clientParam.put("channelId", AQSDK.getInstance().getCurrChannel());
            clientParam.put("versionCode", AQDeviceUtil.getVersionCode(context));
            clientParam.put("versionName", AQDeviceUtil.getVersionName(context));
            // deviceType is always the literal "imei", while deviceId comes from AQSDK's getAID.
            clientParam.put("deviceType", "imei");
            clientParam.put("deviceId", AQSDK.getInstance().getAID());
            clientParam.put("osVersion", AQDeviceUtil.getMobileOsLevel());
            clientParam.put("model", AQDeviceUtil.getMobileModel());
            clientParam.put("lg", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));
            params.put("client", clientParam);
        } catch (JSONException e) {
            // A JSONException is only printed; params is still sent with whatever fields were put
            // before the failure.
            e.printStackTrace();
        }
        // execute runs the request off the calling thread, so initData returns before any response
        // arrives.
        new InitHttpAsyncTask(context, initSdkStatusCurr, iInitDataCallBack).execute(params);
    }

    /**
     * 获取活动显示列表
     * @param activity
     * @param openAfterLoad
     */
    public static void initActivitiesList(Activity activity, boolean openAfterLoad, String activityId){
        JSONObject params = getActivitiesBaseParams(activityId);
        AQLogUtil.iT(TAG, "params:" + params);
        new AQGetActivitiesHttpAsyncTask(activity, openAfterLoad).execute(params);
    }

    /**
     * Builds the same request as the three-argument overload; role, server and area go only to the
     * task, not into params.
     */
    public static void initActivitiesList(Activity activity, boolean openAfterLoad, String activityId, String roleId, String serverId, String fromArea){
        JSONObject params = getActivitiesBaseParams(activityId);
        AQLogUtil.iT(TAG, "params:" + params);
        new AQGetActivitiesHttpAsyncTask(activity, openAfterLoad, roleId, serverId, fromArea).execute(params);
    }

    private static JSONObject getActivitiesBaseParams(String activityId){
        JSONObject  params = new JSONObject();
        try {
            // Appending "" turns each value into a string, and a null value into "null".
            params.put("a", AQSDK.getInstance().getSDKAppID() + "");
            params.put("b", AQSDK.getInstance().getSubSDKAppId() + "");
            params.put("d", AQSDK.getInstance().getCurrChannel() + "");
            params.put("e", activityId);
            // The device locale goes in as "lg", alongside the requested activity id under "e".
            params.put("lg", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

}
