/*
 * Wraps Google Sign-In as a process-wide singleton. Construction builds a GoogleSignInClient that
 * requests an ID token for the configured client id plus the email, and registers an
 * activity-result adapter with AQSDK. login() stores the AuthCallBack, records an auth event and
 * launches the sign-in intent with GG_REQUEST_CODE. The result comes back through the adapter or
 * onGoogleActivityResult, is decoded into an account, and handleSignInResult sends its ID token
 * and user id to the callback. Sign-in errors are recorded and reported through authFailed().
 */
package com.a.q.aq.accounts.otherlogin;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;

import com.a.q.aq.accounts.callback.AuthCallBack;
import com.a.q.aq.accounts.constants.AccountConstants;
import com.a.q.aq.accounts.constants.ThirdPlatFromType;
import com.a.q.aq.accounts.utils.AQConstants;
import com.a.q.aq.adapter.ActivityCallbackAdapter;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.net.SubmitEventUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleLoginApi {

    private static final String TAG = GoogleLoginApi.class.getSimpleName();
    private static final String SDKNAME =  "google";

    private static GoogleLoginApi instance;

    private Activity mContext;
    private AuthCallBack callback;

    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Later calls replace only mContext. The sign-in client stays the one built with the first
     * activity.
     */
    public static GoogleLoginApi getInstance(Activity context) {
        if (instance == null) {
            instance = new GoogleLoginApi(context);
        }
        instance.mContext = context;
        return instance;
    }

    private GoogleLoginApi(Activity context) {
        mContext = context;
        init();
        setActivityCallBack();
    }

    private void init() {

        AQLogUtil.iT(TAG,"google登录初始化");
        // The ID token requested below is issued for this client id read from the SDK params.
        String clientId  = AQSDK.getInstance().getSDKParams().getString("GoogleClientId");
        AQLogUtil.iT(TAG,"clientId:"+clientId);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .build();

        AQLogUtil.iT(TAG,"gso:"+gso);

        // Built once per instance, so a change to the SDK params after the first getInstance is
        // not picked up.
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);
    }

    private void setActivityCallBack() {
        AQSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onStart() {
                super.onStart();
                AQLogUtil.iT(TAG,"onStart");
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                AQLogUtil.iT(TAG, "onActivityResult:requestCode:"+requestCode+",resultCode:"+resultCode+",data:"+data);
                onGoogleActivityResult(requestCode, resultCode, data);
            }
        });
    }

    public void onGoogleActivityResult(int requestCode, int resultCode, Intent data) {
        AQLogUtil.iT(TAG, "onGGActivityResult:requestCode:"+requestCode+",resultCode:"+resultCode+",data:"+data);
        // Results with any other request code are ignored here, so other flows sharing the
        // activity callback pass through untouched.
        if (requestCode == AQConstants.GG_REQUEST_CODE) {
            // The Task returned from this call is always completed, no need to attach a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult rethrows a failed sign-in, including a user cancel, as ApiException.
                // The catch then records the failure with code "-1" and calls authFailed().
                GoogleSignInAccount account = task.getResult(ApiException.class);
                handleSignInResult(account);
            } catch (ApiException e) {
                e.printStackTrace();
                SubmitEventUtil.submitOrSaveData(null, AccountConstants.TYPE_GG_AUTH_FAIL, null,"-1", "谷歌授权失败_"+e.getMessage(),null);
                AQLogUtil.iT(TAG,"callback："+callback);
                if (callback != null){
                    callback.authFailed();
                }
            }
        }
    }

    /**
     * Of the fields read here, only the ID token and user id are sent to the caller. Email and
     * names are only logged.
     */
    private void handleSignInResult(GoogleSignInAccount googleSignInAccount) {
        Account account = googleSignInAccount.getAccount();
        String email = googleSignInAccount.getEmail();
        String userId = googleSignInAccount.getId();
        String idToken = googleSignInAccount.getIdToken();
        String displayName = googleSignInAccount.getDisplayName();
        String familyName = googleSignInAccount.getFamilyName();
        SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_GG_AUTH_SUC);
        AQLogUtil.iT(TAG,"googleSignInAccount:"+googleSignInAccount);

        AQLogUtil.iT(TAG,"account:" + account);
        AQLogUtil.iT(TAG,"email:" + email);
        AQLogUtil.iT(TAG,"userId:" + userId);
        AQLogUtil.iT(TAG,"displayName:" + displayName);
        AQLogUtil.iT(TAG,"familyName:" + familyName);

        JSONObject loginInfoJson =  new JSONObject();

        try {
            loginInfoJson.put("thirdToken", idToken);//第三方token
            loginInfoJson.put("thirdId", userId);//第三方id
            // The callback is invoked inside the try, so a JSONException from either put skips
            // success and reports authFailed() instead.
            if(callback!=null){
                callback.authSuccess(loginInfoJson,ThirdPlatFromType.Google.index);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if(callback!=null){
                callback.authFailed();
            }
        }
    }

    /**
     * Needs the client built in the constructor. The result arrives asynchronously through the
     * activity callback, which matches it by GG_REQUEST_CODE.
     */
    public void login(AuthCallBack listener){
        AQLogUtil.iT(TAG,"login mContext:"+mContext);
        callback = listener;

        SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_GG_AUTH);

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        mContext.startActivityForResult(signInIntent, AQConstants.GG_REQUEST_CODE);
    }

    /**
     * Sign-out runs asynchronously. Its completion is only logged and no AuthCallBack is notified.
     */
    public void logout(){
        mGoogleSignInClient.signOut().addOnCompleteListener(mContext, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                AQLogUtil.iT(TAG,"signOut:"+task);
            }
        });
    }

}
