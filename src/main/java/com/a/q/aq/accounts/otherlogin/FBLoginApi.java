/*
 * Wraps Facebook login for the account layer as a process-wide singleton. Construction creates a
 * CallbackManager, registers a login callback on LoginManager, and hooks an activity-result
 * adapter into AQSDK so that results from the Facebook login screen reach that manager. login()
 * stores the caller's AuthCallBack, records an auth event, builds the permission string from the
 * init params and starts the read-permission login. The registered callback then packs the user id
 * and token into a JSON object with thirdId/thirdToken, or reports failure, to the stored
 * AuthCallBack. loginCallbackDone is reset by each login() and set on the first success, so
 * success is delivered at most once per attempt.
 */
package com.a.q.aq.accounts.otherlogin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.a.q.aq.accounts.AQAccountCenter;
import com.a.q.aq.accounts.callback.AuthCallBack;
import com.a.q.aq.accounts.constants.AccountConstants;
import com.a.q.aq.accounts.constants.ThirdPlatFromType;
import com.a.q.aq.accounts.utils.FBCheckInvite;
import com.a.q.aq.adapter.ActivityCallbackAdapter;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.net.SubmitEventUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FBLoginApi{

    protected static final String TAG = FBLoginApi.class.getSimpleName();

    private static final String PERMISSION_DEFAULT = "gaming_profile";

    /**
     * Appended with its leading comma to the default scope. With both init flags set to 1 the
     * string becomes "gaming_profile,user_friends,gaming_user_picture".
     */
    private static final String PERMISSION_GAMING_USER_PICTURE = ",gaming_user_picture";//gaming_user_picture : 当type标记为gaming的时候

    private static final String PERMISSION_USER_FRIENDS = ",user_friends";

    /**
     * Shared across activities. Only the activity reference is swapped on later lookups.
     */
    private static FBLoginApi instance;

    private AuthCallBack mFbAuth;

    private Activity context;

    AppEventsLogger logger;
    CallbackManager callbackManager;

    /**
     * Reset to false in login() and set true when success is first handled. A second onSuccess for
     * the same attempt is then ignored.
     */
    private boolean loginCallbackDone;

    /**
     * Only the first call constructs, and so runs init(). Later calls just replace the activity
     * used for toasts, login and reauthorization, and keep the existing CallbackManager and
     * registrations.
     */
    public static FBLoginApi getInstance(Activity context){
        if (instance == null){
            instance = new FBLoginApi(context);
        }
        instance.context = context;
        return instance;
    }

    private FBLoginApi(Activity context){

        this.context = context;

        init();
    }
    //设置接收activity Callback.
    private void  setActivityCallBack(){
        AQSDK.getInstance().setActivityCallback(activityCall);
    }

    /**
     * Instance field initializers run before the constructor body, so this adapter already exists
     * when init() registers it with AQSDK.
     */
    ActivityCallbackAdapter activityCall = new ActivityCallbackAdapter()
    {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            AQLogUtil.iT(TAG, "onActivityResult requestCode："+requestCode+";resultCode:"+resultCode);
            super.onActivityResult(requestCode, resultCode, data);

            // Forwards the result so that LoginManager can dispatch it to the FacebookCallback
            // registered in initCallbackManager.
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    };

    /**
     * Second entry point that feeds a result straight into the same CallbackManager without going
     * through the AQSDK adapter.
     */
    public void onFbActivityResult(int requestCode,int resultCode,Intent data){
        AQLogUtil.iT(TAG, "onFBActivityResult requestCode："+requestCode+";resultCode:"+resultCode);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void init() {
        AQLogUtil.iT(TAG, "FB登陆初始化");
        initCallbackManager();
        setActivityCallBack();
    }

    /**
     * Each call creates a fresh CallbackManager and registers a new callback on it. init(), and so
     * this method, is called again from login() when the SDK is not ready.
     */
    public void initCallbackManager() {
        AQLogUtil.iT(TAG, "initCallbackManager");
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                AccessToken accessToken = loginResult.getAccessToken();
                String fbUserId = accessToken.getUserId();
                String token = accessToken.getToken();

                AQLogUtil.iT(TAG, "loginCallbackDone =" + loginCallbackDone);

                // Only the first success of an attempt records the success event and notifies the
                // caller.
                if (!loginCallbackDone) {
                    loginCallbackDone = true;
                    AQLogUtil.iT(TAG, "FB登录回调 userId = " + fbUserId);

                    SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_FB_AUTH_SUC);
                    JSONObject loginInfoJson = new JSONObject();
                    try {
                        loginInfoJson.put("thirdId", fbUserId);
                        loginInfoJson.put("thirdToken", token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(mFbAuth!=null){
                        mFbAuth.authSuccess(loginInfoJson, ThirdPlatFromType.FB.index);
                    }
                }
            }
            @Override
            public void onCancel() {
                AQLogUtil.iT(TAG, "FB登录回调 onCancel");
                // Cancellation is recorded as an auth failure with code "-1" and then reported
                // through authFailed().
                SubmitEventUtil.submitOrSaveData(null, AccountConstants.TYPE_FB_AUTH_FAIL, null, "-1",
                        "FB授权取消", null);
                if(mFbAuth!=null){
                    mFbAuth.authFailed();
                }
            }
            @Override
            public void onError(FacebookException exception) {
                AQLogUtil.iT(TAG, "FB登录回调 onError exception="+exception.toString());

                SubmitEventUtil.submitOrSaveData(null, AccountConstants.TYPE_FB_AUTH_FAIL, null, "-1",
                        "FB授权失败_"+exception.getMessage(), null);

                if(mFbAuth!=null){
                    mFbAuth.authFailed();
                }
                // For authorization errors the session is cleared and data access is requested
                // again, and no toast is shown. Any other error shows its message as a toast.
                if (exception instanceof FacebookAuthorizationException) {
                    AQLogUtil.iT(TAG, "fb授权失败，登出=" + exception.toString());
                    LoginManager.getInstance().logOut();
                    LoginManager.getInstance().reauthorizeDataAccess(context);//这行代码可以让用户再弹出一次授权框
                    AQLogUtil.iT(TAG, "fb授权失败，logOut=");
                    return;
                }else{
                    String msg = exception.getMessage();
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void login(AuthCallBack authCallBack){
        AQLogUtil.iT(TAG, "FB登录 context:" + context);

        mFbAuth = authCallBack;

        // If the SDK is not initialized or has no application id, the user gets a toast and setup
        // is rerun. No login starts, and the AuthCallBack gets neither success nor failure for
        // this call.
        if (!FacebookSdk.isInitialized() || TextUtils.isEmpty(FacebookSdk.getApplicationId())) {
            Toast.makeText(context, "login fail", Toast.LENGTH_SHORT).show();
            init();
        }else{
            try {
                loginCallbackDone = false;
                SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_FB_AUTH);
                LoginManager instance = LoginManager.getInstance();
                instance.setDefaultAudience(instance.getDefaultAudience());
                instance.setLoginBehavior(instance.getLoginBehavior());
                String permissions = PERMISSION_DEFAULT;
                // Both flags come from the account center's init params. Only the value 1 adds the
                // extra permission.
                if(AQAccountCenter.getInstance().getInitParam().openFbUserFriends==1){
                    permissions+=PERMISSION_USER_FRIENDS;//授权登录获得好友列表
                }
                if(AQAccountCenter.getInstance().getInitParam().fbTypeGaming==1){
                    permissions+=PERMISSION_GAMING_USER_PICTURE;
                }

                AQLogUtil.iT(TAG, "fb-permission:"+permissions);

                instance.logInWithReadPermissions(context,Arrays.asList(permissions));

            } catch (Exception e) {
                AQLogUtil.iT(TAG, "FB登录:" + e.getMessage());
            }
        }
    }

    public void logout() {
        AQLogUtil.iT(TAG,"FBlogOut:");
        LoginManager.getInstance().logOut();
    }

    /**
     * Follows the same success path as the registered callback: it marks the attempt done, records
     * the event and sends the thirdId/thirdToken JSON. It also passes the token to FBCheckInvite.
     */
    private void loginFbSuccess(AccessToken token) {
        loginCallbackDone = true;
        AQLogUtil.iT(TAG, "FB登录回调 userId = " + token.getUserId());

        SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_FB_AUTH_SUC);
        JSONObject loginInfoJson = new JSONObject();
        try {
            loginInfoJson.put("thirdId", token.getUserId());
            loginInfoJson.put("thirdToken", token.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(mFbAuth!=null){
            mFbAuth.authSuccess(loginInfoJson, ThirdPlatFromType.FB.index);
        }

        FBCheckInvite.getInvite(token.getToken());
    }

}
