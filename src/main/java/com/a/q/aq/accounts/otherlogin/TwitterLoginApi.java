/*
 * Sets up Twitter sign-in once per process and passes the result of a Twitter login button to an
 * AuthCallBack. The first getInstance call runs the constructor. When the init param enables
 * Twitter login, it initializes the Twitter SDK with keys from the SDK params and registers an
 * activity-result hook that forwards results to the stored button. initTwitterCallBack must be
 * called afterwards to store the button and the callback. On success the callback receives a JSON
 * object with thirdId and thirdToken plus the Twitter platform index; on failure an event is
 * submitted and authFailed is called.
 */
package com.a.q.aq.accounts.otherlogin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.a.q.aq.accounts.AQAccountCenter;
import com.a.q.aq.accounts.callback.AuthCallBack;
import com.a.q.aq.accounts.constants.AccountConstants;
import com.a.q.aq.accounts.constants.ThirdPlatFromType;
import com.a.q.aq.accounts.domain.InitParam;
import com.a.q.aq.adapter.ActivityCallbackAdapter;
import com.a.q.aq.domain.AQSDKParams;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.net.SubmitEventUtil;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterLoginApi {

    /**
     * Single shared instance; only the context given on the first getInstance call is kept, and
     * contexts passed later are ignored.
     */
    private static TwitterLoginApi instance = null;
    private Context context;
    private static final String TAG = TwitterLoginApi.class.getSimpleName();
    private AuthCallBack authCallback;
    private TwitterLoginButton btnTwitterLogin;

    private TwitterLoginApi(Context context) {
        this.context = context;
        AQLogUtil.iT(TAG, "context:" + context);
        // The flag is read once here; when it is not 1 the SDK is not initialized and no hook is
        // registered, but the instance is still created and cached.
        final InitParam initParam = AQAccountCenter.getInstance().getInitParam();
        if (initParam.getOpenTwitterLogin() == 1) {
            AQLogUtil.iT(TAG, "Twitter初始化sdk");
            AQSDKParams sdkParams = AQSDK.getInstance().getSDKParams();
            String consumerKey = sdkParams.getString("Twitter_key");
            String consumerSecret = sdkParams.getString("Twitter_sercert");
            // Consumer key and secret come from the SDK params under the names "Twitter_key" and
            // "Twitter_sercert"; SDK debug logging is turned on at DEBUG level.
            TwitterConfig config = new TwitterConfig.Builder(this.context)
                    .logger(new DefaultLogger(Log.DEBUG))
                    .twitterAuthConfig(new TwitterAuthConfig(consumerKey, consumerSecret))
                    .debug(true)
                    .build();
            Twitter.initialize(config);

            // This hook lets the button finish the login it started, because the Twitter SDK
            // completes authorization from the activity result.
            AQSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(requestCode, resultCode, data);
                    // The button can still be null if a result arrives before initTwitterCallBack
                    // has stored one; in that case the result is dropped here.
                    if (btnTwitterLogin != null && initParam.getOpenTwitterLogin() == 1) {
                        AQLogUtil.iT(TAG, "Twitter onActivityResult");
                        btnTwitterLogin.onActivityResult(requestCode, resultCode, data);
                    }
                }
            });
        }
    }

    /**
     * Created lazily on the first call; every later call returns the same object whatever context
     * it passes.
     */
    public static TwitterLoginApi getInstance(Context context) {
        if (instance == null) {
            instance = new TwitterLoginApi(context);
        }
        return instance;
    }


    /**
     * 在触发twitter登录的activity的onActivityResult()中调用
     */
    public void onTwitterActivityResult(int requestCode, int resultCode, Intent data) {
        AQLogUtil.iT(TAG, "onTTActivityResult requestCode：" + requestCode + ";resultCode:" + resultCode);
        // Requires initTwitterCallBack to have stored a non-null button first, since the button is
        // used without a check here.
        btnTwitterLogin.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置Twitter登录按钮及授权结果回调
     */
    public void initTwitterCallBack(TwitterLoginButton twitterLoginButton, final AuthCallBack callBack) {
        // Both fields are assigned before the null check, so passing null clears any earlier
        // button and the activity hook then stops forwarding results.
        this.authCallback = callBack;
        this.btnTwitterLogin = twitterLoginButton;
        if (twitterLoginButton == null) {
            AQLogUtil.iT(TAG, "Twitter登录未集成");
            return;
        }
        twitterLoginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                AQLogUtil.iT(TAG, "twitterLoginsuccess");
                TwitterSession session = result.data;
                TwitterAuthToken authToken = session.getAuthToken();
                // id and userId are only logged; userId alone becomes thirdId below.
                long id = session.getId();
                long userId = session.getUserId();
                String userName = session.getUserName();

                // The auth-success event is recorded before the callback runs.
                SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_TW_AUTH_SUC);

                AQLogUtil.iT(TAG, "authToken received");
                AQLogUtil.iT(TAG, "id:" + id);
                AQLogUtil.iT(TAG, "userId:" + userId);
                AQLogUtil.iT(TAG, "userName:" + userName);
                // thirdId holds the numeric user id and thirdToken the OAuth token string; if put
                // throws, the partly filled object is still passed on.
                JSONObject jobject = new JSONObject();
                try {
                    jobject.put("thirdId", userId);
                    jobject.put("thirdToken", authToken.token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The field is read when the SDK calls back, so the callback stored by the most
                // recent initTwitterCallBack call receives the result.
                if (authCallback != null) {
                    authCallback.authSuccess(jobject, ThirdPlatFromType.Twitter.index);
                }
            }

            @Override
            public void failure(TwitterException e) {
                AQLogUtil.iT(TAG, "twitterLoginfailure:" + e.getMessage());

                // Submits the failure event with code "-1" and a message made of a fixed
                // Twitter-authorization-failed prefix followed by the SDK error message.
                SubmitEventUtil.submitOrSaveData(null, AccountConstants.TYPE_TW_AUTH_FAIL, null, "-1", "Twitter授权失败_" + e.getMessage(), null);
                if (authCallback != null) {
                    authCallback.authFailed();
                }
            }
        });
    }
}
