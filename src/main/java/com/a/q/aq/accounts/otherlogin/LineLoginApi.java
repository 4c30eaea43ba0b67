/*
 * Drives LINE login through a LoginButton held as a singleton. The constructor registers an
 * activity-result adapter with AQSDK. init() stores the activity, button and AuthCallBack and
 * reads the channel id from the SDK params. It then configures the button's scopes, nonce and
 * locale and attaches a LoginDelegate plus a listener. Activity results go to that delegate, which
 * lets the button's listener fire. Success sends the LINE user id and access token as
 * thirdId/thirdToken JSON, and failure records an event and calls authFailed().
 */
package com.a.q.aq.accounts.otherlogin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import com.a.q.aq.accounts.callback.AuthCallBack;
import com.a.q.aq.accounts.constants.AccountConstants;
import com.a.q.aq.accounts.constants.ThirdPlatFromType;
import com.a.q.aq.adapter.ActivityCallbackAdapter;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.net.SubmitEventUtil;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LoginDelegate;
import com.linecorp.linesdk.LoginListener;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.linecorp.linesdk.widget.LoginButton;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LineLoginApi {

    private static final String TAG = LineLoginApi.class.getSimpleName();

    private static LineLoginApi sInstance;

    private Activity mContext;
    private LoginButton mLoginButton;
    private AuthCallBack mAuthCallBack;
    private LoginDelegate mLoginDelegate;

    /**
     * Unlike the other login helpers, this takes no activity. The activity, button and callback
     * arrive later through init().
     */
    public static LineLoginApi getInstance() {
        if (sInstance == null) {
            sInstance = new LineLoginApi();
        }
        return sInstance;
    }

    private LineLoginApi() {
        setActivityCallBack();
    }

    //设置接收activity Callback.
    private void  setActivityCallBack(){
        AQSDK.getInstance().setActivityCallback(activityCall);
    }

    ActivityCallbackAdapter activityCall = new ActivityCallbackAdapter()
    {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            AQLogUtil.iT(TAG, "onActivityResult requestCode："+requestCode+";resultCode:"+resultCode);
            super.onActivityResult(requestCode, resultCode, data);

            onLineActivityResult(requestCode, resultCode, data);
        }

    };

    /**
     * Results are dropped until init() has created the delegate, and also when init() stopped
     * early for a missing channel id.
     */
    public void onLineActivityResult(int requestCode,int resultCode,Intent data){
        if(mLoginDelegate!=null){
            mLoginDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void init(Activity context, LoginButton loginButton,  AuthCallBack listener){
        mContext = context;
        mLoginButton = loginButton;
        mAuthCallBack = listener;

        String channelId = AQSDK.getInstance().getSDKParams().getString("lineLoginChannelId");
        // Without a channel id the caller is told of failure at once, and the button is left
        // without a delegate or listener.
        if(TextUtils.isEmpty(channelId)){
            authFailed();
            return;
        }
        loginButton.setChannelId(channelId);
        loginButton.enableLineAppAuthentication(true);
        // The nonce is the current time in milliseconds when init() runs, so each init() call
        // gives the button a new nonce.
        loginButton.setAuthenticationParams(new LineAuthenticationParams.Builder()
                // Set scope
                .scopes(Arrays.asList(Scope.PROFILE, Scope.OPENID_CONNECT))
                .nonce(String.valueOf(System.currentTimeMillis()))
                .uiLocale(Locale.getDefault())
                .build());

        mLoginDelegate = LoginDelegate.Factory.create();
        loginButton.setLoginDelegate(mLoginDelegate);

        loginButton.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        loginButton.addLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(LineLoginResult lineLoginResult) {
                AQLogUtil.iT(TAG,"lineLoginResult:"+lineLoginResult);

                LineCredential lineCredential = lineLoginResult.getLineCredential();
                // With no credential in the result, neither success nor failure is reported for
                // this login.
                if(lineCredential!=null){
                    String userId = lineLoginResult.getLineProfile().getUserId();
                    String token = lineCredential.getAccessToken().getTokenString();
                    authSuccess(userId,token);
                }
            }

            @Override
            public void onLoginFailure(LineLoginResult lineLoginResult) {
                AQLogUtil.iT(TAG,"result:"+lineLoginResult);
                authFailed();
            }
        });

    }

    /**
     * A JSONException is only printed, and the callback still receives whatever fields were added
     * before it.
     */
    private void authSuccess(String thirdId,String thirdToken){
        SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_LINE_AUTH_SUC);
        JSONObject loginInfoJson =  new JSONObject();
        try {
            loginInfoJson.put("thirdId", thirdId);//第三方id
            loginInfoJson.put("thirdToken", thirdToken);//第三方token
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(mAuthCallBack!=null){
            mAuthCallBack.authSuccess(loginInfoJson, ThirdPlatFromType.line.index);
        }
    }

    /**
     * Public, and called both from init() when the channel id is missing and from the login
     * listener on failure. It records the failure event before notifying the callback.
     */
    public void authFailed(){
        SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_LINE_AUTH_FAIL);
        if(mAuthCallBack!=null){
            mAuthCallBack.authFailed();
        }
    }

}
