/*
 * Links a third-party account to the game account that is currently logged in. Each platform login
 * reports through bindAuthCallBack: FB, Google and VK through bindAccount, and Twitter and Line
 * through buttons set up by the init methods. On auth success it reads the stored login uid and
 * token and sends either a verify or a bind request. bindRequestGsonCallback handles the response.
 * On success it updates the stored bind state, fires a first-bind event when that state goes from
 * 0 to positive, and notifies the SDK and the BindAccountCallBack. On failure it logs out of
 * Google or FB and reports the failure.
 */
package com.a.q.aq.accounts.otherlogin.utils;

import android.app.Activity;
import android.widget.Toast;

import com.a.q.aq.accounts.callback.AuthCallBack;
import com.a.q.aq.accounts.callback.BindAccountCallBack;
import com.a.q.aq.accounts.callback.GsonCallback;
import com.a.q.aq.accounts.constants.ThirdPlatFromType;
import com.a.q.aq.accounts.domain.ResponseResult;
import com.a.q.aq.accounts.nets.NetApiClient;
import com.a.q.aq.accounts.otherlogin.FBLoginApi;
import com.a.q.aq.accounts.otherlogin.GoogleLoginApi;
import com.a.q.aq.accounts.otherlogin.LineLoginApi;
import com.a.q.aq.accounts.otherlogin.TwitterLoginApi;
import com.a.q.aq.accounts.otherlogin.VKLoginApi;
import com.a.q.aq.accounts.utils.AQCommonUtils;
import com.a.q.aq.accounts.utils.SPAccountUtils;
import com.a.q.aq.plugins.AQAppEvents;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.linecorp.linesdk.widget.LoginButton;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * 游戏里绑定第三方账号接口
 */
public class BindThirdAccountUtil {

    public static int authResultTypeBind = 2;

    private static BindThirdAccountUtil instance = null;
    private Activity context;
    private static final String TAG = BindThirdAccountUtil.class.getSimpleName();

    private BindAccountCallBack bindAccountCallBack;
    /**
     * Set only by bindAccount; binds started from the Twitter or Line button leave the previous
     * value (0 if never set), and the failure branch below uses it to choose which platform to log
     * out.
     */
    private int platFormtype;

    /**
     * Each call replaces the stored activity with the caller's, so toasts and stored values use
     * the latest activity.
     */
    public static BindThirdAccountUtil getInstance(Activity context) {
        if(instance == null) {
            instance = new BindThirdAccountUtil(context);
        }
        instance.context = context;
        return instance;

    }

    private BindThirdAccountUtil(Activity context) {
        this.context = context;
    }

    public void setBindCallBack(BindAccountCallBack bindAccountCallBack) {
        this.bindAccountCallBack = bindAccountCallBack;
    }

    public void initBindTwitterLoginButton(TwitterLoginButton twitterLoginButton) {
        AQLogUtil.iT(TAG, "context:" + context);
        // The Twitter singleton keeps the context it was first created with; this call only
        // rebinds its button and callback to the bind flow.
        TwitterLoginApi.getInstance(context).initTwitterCallBack(twitterLoginButton, bindAuthCallBack);
    }

    public void initBindLineLoginButton(LoginButton loginButton) {
        LineLoginApi.getInstance().init(context, loginButton, bindAuthCallBack);
    }




    AuthCallBack bindAuthCallBack = new AuthCallBack() {
        @Override
        public void authSuccess(JSONObject jobject, int platFormType) {
            AQLogUtil.iT(TAG, "authSuccess  platFormType=" + platFormType);
            // optString returns an empty string for a missing key, so a missing id or token is
            // sent as an empty string.
            String thirdId = jobject.optString("thirdId");
            String thirdToken = jobject.optString("thirdToken");

            // Uid and token of the account currently logged in, read from stored preferences; the
            // third account is bound to this account.
            String uid = SPAccountUtils.getLoginUid(context);
            String token = SPAccountUtils.getLoginToken(context);

            // isNeedVerify chooses between the verify request and the plain bind request; both
            // report to the same response callback.
            if (AQCommonUtils.isNeedVerify(platFormType)) {
                NetApiClient.verifyThirdBind(platFormType, uid, token, thirdId, thirdToken, bindRequestGsonCallback);
            } else {
                NetApiClient.bindThirdAccount(platFormType, uid, token, thirdId, thirdToken, bindRequestGsonCallback);
            }
        }

        @Override
        public void authFailed() {
            AQLogUtil.iT(TAG, "authFailed绑定失败");
            // Shows a toast and tells bindAccountCallBack about the failure.
            int strid = AQUniR.getStringId(context, "account_bind_fail");
            String bindFailMsg = context.getString(strid);
            Toast.makeText(context, bindFailMsg, Toast.LENGTH_SHORT).show();
            onBindFail();
        }
    };



    /*******************************
     * 游戏里主动绑定
     *************************************/
    GsonCallback bindRequestGsonCallback = new GsonCallback() {

        @Override
        public void onResponse(ResponseResult response, int id) {
            if(response.result.code == NetApiClient.SUCCESS_CODE) {
                AQLogUtil.iT(TAG, "response.user.bindState:" + response.user.bindState + ",SPAccountUtils.getBindState(context):" + SPAccountUtils.getBindState(context));
                boolean firstBind = false;
                // This must run before setBindState below overwrites the stored value. For
                // example, stored 0 and response 1 fires the event and sets firstBind; stored 1
                // and response 3 does neither.
                if(response.user.bindState > 0 && SPAccountUtils.getBindState(context) == 0) {
                    firstBind = true;
                    AQAppEvents.getInstance().setEvent("First_BindAccount");
                }
                AQSDK.getInstance().onBindResult(response.user.bindState);
                SPAccountUtils.setBindState(context, response.user.bindState);
                // The new state is written to two places: the account preferences and the general
                // store under the key "bindstate".
                SPStoreUtil.setLong(context, "bindstate", response.user.bindState);// 修改绑定状态信息

                Toast.makeText(context, response.result.msg, Toast.LENGTH_SHORT).show();
                onBindSuccess(response.user.bindState, firstBind);
            } else {
                // On a server rejection the Google or FB session is logged out, so the next bind
                // attempt starts a fresh login; the choice uses platFormtype from the last
                // bindAccount call.
                if(platFormtype == ThirdPlatFromType.Google.index) {
                    GoogleLoginApi.getInstance(context).logout();
                } else if(platFormtype == ThirdPlatFromType.FB.index) {
                    FBLoginApi.getInstance(context).logout();
                }
                AQLogUtil.iT(TAG, "bindRequestGsonCallback 错误信息：" + response.result.msg);
                Toast.makeText(context, response.result.msg, Toast.LENGTH_SHORT).show();
                onBindFail();
            }
        }

        @Override
        public void onBefore(Request request, int id) {
            super.onBefore(request, id);
        }

        @Override
        public void onAfter(int id) {
            super.onAfter(id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            AQLogUtil.iT(TAG, "onError()=" + e.toString());
            onBindFail();
        }
    };

    /**
     * FB, Google and VK start a login here; other types do nothing. Twitter and Line bind through
     * their buttons.
     */
    public void bindAccount(int platformType) {
        // Recorded before the login starts so the response callback knows which platform to log
        // out on failure.
        platFormtype = platformType;
        if(platformType == ThirdPlatFromType.FB.index) {
            FBLoginApi.getInstance(context).login(bindAuthCallBack);
        } else if(platformType == ThirdPlatFromType.Google.index) {
            GoogleLoginApi.getInstance(context).login(bindAuthCallBack);
        } else if(platformType == ThirdPlatFromType.vk.index) {
            VKLoginApi.getInstance(context).login(bindAuthCallBack);
        }
    }

    private void onBindSuccess(long bindstate, boolean firstBind){
        if (bindAccountCallBack != null){
            bindAccountCallBack.bindSuccess(bindstate, firstBind);
        }
    }

    private void onBindFail(){
        if (bindAccountCallBack != null){
            bindAccountCallBack.bindFail();
        }
    }

}
