/*
 * Starts VK login and turns the VK activity result into AuthCallBack calls. The first getInstance
 * call keeps its activity and registers an activity-result hook through init. login stores the
 * callback and opens VK login with wall and photo scopes. The hook then passes the result to
 * onVkActivityResult, which on the VK request code reports the user id and access token as thirdId
 * and thirdToken, or reports failure.
 */
package com.a.q.aq.accounts.otherlogin;

import android.app.Activity;
import android.content.Intent;

import com.a.q.aq.accounts.callback.AuthCallBack;
import com.a.q.aq.accounts.constants.ThirdPlatFromType;
import com.a.q.aq.accounts.utils.AQConstants;
import com.a.q.aq.adapter.ActivityCallbackAdapter;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQLogUtil;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VKLoginApi {

    protected final static String TAG = VKLoginApi.class.getSimpleName();

    private Activity context;
    /**
     * Single shared instance; the activity from the first getInstance call is the one kept for
     * every later login.
     */
    private static VKLoginApi instance = null;
    private AuthCallBack callback;

    public static VKLoginApi getInstance(Activity context) {
        if(instance == null) {
            instance = new VKLoginApi(context);
        }
        return instance;
    }

    private VKLoginApi(Activity context) {
        this.context = context;
        // The hook is registered at construction so that the result of the VK login screen reaches
        // this class.
        init();
    }

    private void vkLoginCallbackSuc(JSONObject jObject) {
        if (callback != null) {
            callback.authSuccess(jObject, ThirdPlatFromType.vk.index);
        }
    }

    private void vkLoginCallbackFail() {
        if (callback != null) {
            callback.authFailed();
        }
    }

    private void setActivityCallBack() {
        AQSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                onVkActivityResult(requestCode, resultCode, data);
            }
        });
    }

    public void onVkActivityResult(int requestCode, int resultCode, Intent data) {
        AQLogUtil.iT(TAG, "requestCode = " + requestCode + "; resultCode=" + resultCode);
        // Results with any other request code belong to other logins and are ignored.
        if (requestCode != AQConstants.VK_REQUEST_CODE) {
            return;
        }
        VKAuthCallback vkAuthCallback = new VKAuthCallback() {
            @Override
            public void onLogin(VKAccessToken token) {
                AQLogUtil.iT(TAG, "vk登录成功");
                // The user id is boxed as an Integer and put into the JSON as a number.
                Integer userId = token.getUserId();
                String accessToken = token.getAccessToken();
                JSONObject jObject = new JSONObject();
                try {
                    jObject.put("thirdId", userId);
                    jObject.put("thirdToken", accessToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                vkLoginCallbackSuc(jObject);
            }

            @Override
            public void onLoginFailed(int errorCode) {
                /*
                 * User didn't pass Authorization
                 */
                vkLoginCallbackFail();
            }
        };
        // When data is null the VK SDK is not called, so neither onLogin nor onLoginFailed runs
        // and the stored callback hears nothing.
        if (data != null) {
            VK.onActivityResult(requestCode, resultCode, data, vkAuthCallback);
        }
    }

    public void init() {
        AQLogUtil.iT(TAG, "VK初始化");
        setActivityCallBack();
    }

    /**
     * The callback is replaced on each call, so a result is reported to whoever called login last.
     */
    public void login(AuthCallBack callBack) {
        AQLogUtil.iT(TAG, "vk登录");
        this.callback = callBack;

        List<VKScope> scopes = new ArrayList<>();
        scopes.add(VKScope.WALL);
        scopes.add(VKScope.PHOTOS);
        // Opens VK login with the activity kept from the first getInstance call, not with the
        // caller's current activity.
        VK.login(context, scopes);
    }
}
