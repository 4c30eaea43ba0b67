/*
 * Starts the update check and shows a pending forced-update prompt again. checkUpdate builds a
 * JSON request from AQSDK values under short keys and hands it to UpdateAppHttpAsyncTask on the
 * main thread. checkInGameUpdate reads a flag, a URL and a download type from SPStoreUtil
 * preferences, shows SDKCommonUtil.updateAppCheckDialog when the flag is 1, and then clears the
 * flag.
 */
package com.a.q.aq.utils;

import android.app.Activity;

import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.a.q.aq.utils.net.UpdateAppHttpAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAppUtil {

    private static final String TAG = UpdateAppUtil.class.getSimpleName();

    public static void checkUpdate(){
        final Activity mActivity = AQSDK.getInstance().getContext();
        final JSONObject request = new JSONObject();
        try {
            request.put("a", AQSDK.getInstance().getSDKAppID());
            request.put("b", AQSDK.getInstance().getSubSDKAppId());
            request.put("c", AQSDK.getInstance().getCurrChannel());
            //版本谷歌商店配置的版本
            request.put("d", AQDeviceUtil.getVersionCode(mActivity));
            request.put("e", AQSDK.getInstance().getAID());
            request.put("lg", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));
            AQLogUtil.iT(TAG, "checkUpdate request:" + request.toString());
        } catch (JSONException e) {
            // If a put fails, the request is still sent with only the fields added before the
            // failure.
            e.printStackTrace();
        }
        // AsyncTask.execute has to be called on the main thread, so the task is created and
        // started inside this runnable.
        AQSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new UpdateAppHttpAsyncTask(AQSDK.getInstance().getContext()).execute(request);
            }
        });
    }

    /**
     * 一进游戏也要检测下是否需要强更
     */
    public static void checkInGameUpdate(final Activity mActivity){
        if( mActivity == null )
            return;
        // The check runs only when the int config "neetUpdateApp" equals 1.
        if(AQSDK.getInstance().getIntConfig("neetUpdateApp") != 1)
            return ;
         // 是否需要强更 1是需要强更  0 是不需要强更
         int isupdateapp = SPStoreUtil.getInt(mActivity, "update_app_dir", 0);
         if (isupdateapp == 1){
             String URL = SPStoreUtil.getString(mActivity,"update_app_URL","");
             int updateType = SPStoreUtil.getInt(mActivity,"update_app_download_type",0);
             SDKCommonUtil.updateAppCheckDialog(mActivity, updateType, URL);
             // Resetting the flag to 0 after the dialog means each stored flag shows the prompt
             // only once.
             SPStoreUtil.setInt(mActivity, "update_app_dir", 0);
         }
    }

}
