/*
 * Logs the game into a different account through a third-party login. switchAccount starts FB,
 * Google or VK login, and the init methods wire the Twitter and Line buttons; all of them report
 * to switchCallBack, which records a login event and sends a verify or switch request. While that
 * request runs, a progress dialog is shown. On success the SwitchAccountCallBack is told, the
 * username of a bound account is stored and the response goes to the account center. On the
 * deleted-account code the delete-account page opens; on any other code the error is shown and
 * failure is reported. getInstance must be called with the current activity first, since it
 * replaces the context and the dialog.
 */
package com.a.q.aq.accounts.otherlogin.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.a.q.aq.accounts.AQAccountCenter;
import com.a.q.aq.accounts.CKAccountManager;
import com.a.q.aq.accounts.callback.AuthCallBack;
import com.a.q.aq.accounts.callback.GsonCallback;
import com.a.q.aq.accounts.callback.SwitchAccountCallBack;
import com.a.q.aq.accounts.constants.AccountConstants;
import com.a.q.aq.accounts.constants.ThirdPlatFromType;
import com.a.q.aq.accounts.domain.ResponseResult;
import com.a.q.aq.accounts.nets.NetApiClient;
import com.a.q.aq.accounts.otherlogin.FBLoginApi;
import com.a.q.aq.accounts.otherlogin.GoogleLoginApi;
import com.a.q.aq.accounts.otherlogin.LineLoginApi;
import com.a.q.aq.accounts.otherlogin.TwitterLoginApi;
import com.a.q.aq.accounts.otherlogin.VKLoginApi;
import com.a.q.aq.accounts.utils.AQCommonUtils;
import com.a.q.aq.accounts.utils.DeleteAccountAndroidToJs;
import com.a.q.aq.accounts.utils.SPAccountUtils;
import com.a.q.aq.accounts.view.DeleteAccountWebViewDialog;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.net.SubmitEventUtil;
import com.a.q.aq.view.AQProgressDialog;
import com.linecorp.linesdk.widget.LoginButton;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * 游戏里切换第三方账号接口
 */
public class SwitchThirdAccountUtil {

    public static int authResultTypeSwitch = 1;

    private static SwitchThirdAccountUtil instance = null;
    private Activity context;
    private static final String TAG = SwitchThirdAccountUtil.class.getSimpleName();
    /**
     * Static dialog that is rebuilt on every getInstance call with that call's activity; the
     * request callback shows and dismisses whichever dialog is current.
     */
    private static AQProgressDialog progressDialog;


    private SwitchAccountCallBack switchAccountCallBack;
    private int authPlatFormType;

    public static SwitchThirdAccountUtil getInstance(Activity context){
        if(instance == null){
            instance = new SwitchThirdAccountUtil(context);
        }
        instance.context = context;
        // The dialog style is looked up by the resource name "AQProgressDialog".
        progressDialog = new AQProgressDialog(context, AQUniR.getStyleId( "AQProgressDialog"));
        AQLogUtil.iT(TAG, "SwitchThirdAccountUtil instance.context:" + context);
        return instance;
    }

    private SwitchThirdAccountUtil(Activity context){
        this.context = context;
    }

    public void setSwitchAccountCallBack(SwitchAccountCallBack switchAccountCallBack) {
        this.switchAccountCallBack = switchAccountCallBack;
    }

    public void initSwitchTwitterLoginButton(TwitterLoginButton twitterLoginButton) {
        // The Twitter singleton keeps its first context; this only points its button and callback
        // at the switch flow.
        TwitterLoginApi.getInstance(context).initTwitterCallBack(twitterLoginButton, switchCallBack);
    }


    public void initSwitchLineLogin(LoginButton loginButton) {
        LineLoginApi.getInstance().init(context, loginButton, switchCallBack);
    }

    /**
     * FB, Google and VK start a login here; other types are ignored. Twitter and Line switch
     * through their buttons.
     */
    public void switchAccount(int platformType) {
        if (platformType == ThirdPlatFromType.FB.index){
            FBLoginApi.getInstance(context).login(switchCallBack);
        }else if(platformType == ThirdPlatFromType.Google.index){
            GoogleLoginApi.getInstance(context).login(switchCallBack);
        }else if(platformType == ThirdPlatFromType.vk.index){
            VKLoginApi.getInstance(context).login(switchCallBack);
        }
    }

    AuthCallBack switchCallBack = new AuthCallBack() {
        @Override
        public void authSuccess(JSONObject jobject, int platFormType) {
            AQLogUtil.iT(TAG, "switchCallBack");
            String thirdId = jobject.optString("thirdId");
            String thirdToken = jobject.optString("thirdToken");
            // Events are submitted only for FB, Google, Twitter and Line; a VK login submits none.
            submitLogInEvent(platFormType);

            authPlatFormType = platFormType;
            if (AQCommonUtils.isNeedVerify(platFormType)) {
                NetApiClient.verifyThirdLogin(platFormType, thirdId, thirdToken, switchRequestGsonCallback);
            } else {
                // Plain switch request, with an empty string as its fourth argument.
                NetApiClient.switchAccount(thirdId, platFormType,thirdToken, "", switchRequestGsonCallback);
            }
        }

        @Override
        public void authFailed() {

        }
    };

    /*******************************
     * 游戏里切换账号登录
     *************************************/
    GsonCallback switchRequestGsonCallback = new GsonCallback() {

        @Override
        public void onResponse(ResponseResult userData, int id) {
            int resultState = userData.result.code;
            if(resultState == NetApiClient.SUCCESS_CODE){
                // The caller is told of success before the username is stored and before the
                // account center processes the login response.
                onSwitchSuccess();
                // The username is saved only when it is non-empty and isBindGame accepts the bind
                // state; it is stored both under the user id as key and as the current username.
                if (!TextUtils.isEmpty(userData.user.username) && AQCommonUtils.isBindGame(userData.user.bindState)){
                    SPAccountUtils.setString(context, userData.user.userId, userData.user.username);
                    SPAccountUtils.setUsername(context, userData.user.username);
                }
                AQAccountCenter.getInstance().dealLoginResponse(userData);
                return;
            }else if(resultState == NetApiClient.CODE_ACCOUNT_DELETED){
                String userNo = userData.user.userId;
                String sessionToken = userData.session.token;
                DeleteAccountWebViewDialog webViewDialog = CKAccountManager.getInstance().openDeleteAccountPage(context, userNo, sessionToken);
                webViewDialog.addJs(new DeleteAccountAndroidToJs(context, webViewDialog), "logoff");
                return;
            }else {
                String errorMsg = userData.result.msg;
                AQLogUtil.iT(TAG, "switchRequestGsonCallback 错误信息：" + errorMsg);
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                onSwitchFail();
            }
        }

        @Override
        public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            // Shown when the request starts and dismissed in onAfter.
            progressDialog.show();

        }

        @Override
        public void onAfter(int id) {
            super.onAfter(id);
            progressDialog.dismiss();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Network errors report failure without a toast; onAfter still dismisses the dialog.
            AQLogUtil.iT(TAG, "onError()=" + e.toString());
            onSwitchFail();
        }
    };



    /**
     * Maps the auth type to its login event; VK and any other type submit nothing.
     */
    protected void submitLogInEvent(int authType) {
        if (ThirdPlatFromType.FB.index == authType){
            SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_FB_LOGIN);
        }else if (ThirdPlatFromType.Google.index == authType){
            SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_GG_LOGIN);
        }else if (ThirdPlatFromType.Twitter.index == authType){
            SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_TW_LOGIN);
        }else if (ThirdPlatFromType.line.index == authType){
            SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_LINE_LOGIN);
        }
    }

    private void onSwitchSuccess() {
        if (switchAccountCallBack != null){
            switchAccountCallBack.switchSuccess();
        }
    }

    private void onSwitchFail() {
        if (switchAccountCallBack != null){
            switchAccountCallBack.switchFail();
        }
    }

}
