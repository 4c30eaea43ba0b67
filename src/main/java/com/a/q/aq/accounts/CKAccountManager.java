/*
 * Runs account actions for the signed-in player: logout or account switch, bind prompts, the
 * bind-reward request, third-party sign-out, and the delete-account web page. A single lazily
 * created instance holds two flags. logout reads the stored bind state. If the account is bound it
 * goes straight to switchAccount. Otherwise it asks the server whether binding is forced and shows
 * a tips dialog with the answer. switchAccount signs out of Google and Facebook, resets the bind
 * state, and sends a logout result to AQAccountCenter.
 */
package com.a.q.aq.accounts;

import android.app.Activity;
import android.text.TextUtils;

import com.a.q.aq.accounts.callback.GsonCallback;
import com.a.q.aq.accounts.constants.AccountConstants;
import com.a.q.aq.accounts.constants.AccountUrl;
import com.a.q.aq.accounts.domain.ResponseResult;
import com.a.q.aq.accounts.domain.UserResult;
import com.a.q.aq.accounts.nets.NetApiClient;
import com.a.q.aq.accounts.nets.okhttp.callback.Callback;
import com.a.q.aq.accounts.otherlogin.FBLoginApi;
import com.a.q.aq.accounts.otherlogin.GoogleLoginApi;
import com.a.q.aq.accounts.utils.AQCommonUtils;
import com.a.q.aq.accounts.utils.SPAccountUtils;
import com.a.q.aq.accounts.utils.URLCoderUtils;
import com.a.q.aq.accounts.view.BdAccountDialog;
import com.a.q.aq.accounts.view.BdAccountTipsDialog;
import com.a.q.aq.accounts.view.DeleteAccountWebViewDialog;
import com.a.q.aq.accounts.view.SwitchAccountTipsDialog;
import com.a.q.aq.domain.ReloInfoData;
import com.a.q.aq.plugins.AQClient;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.a.q.aq.utils.net.SubmitEventUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class CKAccountManager {

    private static final String TAG = CKAccountManager.class.getSimpleName();
    /**
     * Starts true and is overwritten by each server reply in queryForcedBind, so the last reply
     * decides what the next tips dialog gets.
     */
    private boolean isForcedBind = true;
    /**
     * Only the two accessors at the end of the class read or write this flag.
     */
    private boolean deleteAccount;


    private CKAccountManager() {
    }

    /**
     * Creates the instance on the first call. Every later call returns that same object.
     */
    public static CKAccountManager getInstance() {
        if (instance == null) {
            instance = new CKAccountManager();
        }
        return instance;
    }

    private static CKAccountManager instance;


    /**
     * The tracking event is submitted before the branch, so it is sent whether the account is
     * bound or not. A stored bind state of zero or below takes the server-query path.
     */
    public void logout(final Activity context) {
        SubmitEventUtil.submitOrSaveData(2019);
        //之前绑定过账号则直接切换，否则查询是否强制绑定后弹窗提示
        if (SPAccountUtils.getBindState(context) > 0) {
            AQLogUtil.iT(TAG, "已绑定账号，切换账号");
            switchAccount(context);
        } else {
            queryForcedBind(context);
        }
    }


    /**
     * A result code of 0 means binding is not forced, and any other code means it is forced. On a
     * network error nothing is shown, so the user sees no dialog.
     */
    private void queryForcedBind(final Activity context) {

        NetApiClient.isForcedBind(SPAccountUtils.getLoginUid(context), new GsonCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(ResponseResult response, int id) {
                if (response.result.code == 0) {
                    isForcedBind = false;
                } else {
                    isForcedBind = true;
                }
                new SwitchAccountTipsDialog(context, isForcedBind).show();
            }
        });

    }


    /**
     * 切换账号
     */
    public void switchAccount(final Activity context) {

        // The logout-success flag is stored first, before third-party sign-out or any callback
        // runs.
        SPStoreUtil.setBoolean(context, "isLogoutSucc", true);
        AQLogUtil.iT(TAG, "SPAccountUtil.getLoginType(context):" + SPAccountUtils.getLoginType(context));
        // Exceptions are caught inside logoutThirdSdk, so the rest of the switch still runs if a
        // provider fails.
        logoutThirdSdk(context);

        // Resetting the bind state to 0 makes the next logout go through queryForcedBind instead
        // of switching directly.
        SPAccountUtils.setBindState(context, 0L);
        String uid = SPAccountUtils.getLoginUid(context);
        // The stored name is looked up under the uid itself as the key, with "" as the default.
        String uname =  SPAccountUtils.getString(context,uid,"");
        String token = SPAccountUtils.getToken(context);
        AQLogUtil.iT(TAG, "token empty:" + TextUtils.isEmpty(token));

        // Listeners learn of the logout through AQAccountCenter with the USER_RESULT_LOGOUT code.
        UserResult userResult = new UserResult();
        userResult.code = UserResult.USER_RESULT_LOGOUT;
        AQAccountCenter.getInstance().sendUserCallback(userResult);
        // The token is cleared only when no name is stored for this uid. For example, uid "7" with
        // no entry gets its token set to "", while a uid with a stored name keeps its token.
        if (TextUtils.isEmpty(uname)) {
            SPAccountUtils.setToken(context, "");
        }

    }

    /**
     * 绑定账号系统
     *
     */
    public void bindAccount(final Activity context) {
        // The tips dialog appears once, then the flag is reset to false, so the next call shows
        // the bind dialog. Only the bind-dialog path submits the TYPE_SHOW_BIND event.
        if (SPStoreUtil.getBoolean(context, "isShowBindTips", false)) {
            BdAccountTipsDialog bdAccountTipsDialog = new BdAccountTipsDialog(context);
            bdAccountTipsDialog.show();
            SPStoreUtil.setBoolean(context, "isShowBindTips", false);
        } else {
            BdAccountDialog bdAccountDialog = new BdAccountDialog(context);
            bdAccountDialog.show();
            SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_SHOW_BIND);
        }
    }


    public void bindGift(final Activity context) {
        AQLogUtil.iT(TAG, "bindGift BindState:" + SPAccountUtils.getBindState(context));
        // The reward request is sent only for a bound account. Otherwise the method does nothing.
        if (SPAccountUtils.getBindState(context) > 0) {
            NetApiClient.bindGift(SPAccountUtils.getLoginUid(context), new Callback<JSONObject>() {
                @Override
                public JSONObject parseNetWorkResponse(Response response, int id) throws Exception {
                    // The body is read once as text and parsed as JSON. A body that is not JSON
                    // makes the JSONObject constructor throw.
                    String result = response.body().string();
                    AQLogUtil.iT(TAG, "bindGift Response:" + result);
                    return new JSONObject(result);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(JSONObject response, int id) {
                    AQLogUtil.iT(TAG, "response:" + response);
                }
            });
        }

    }

    /**
     * 登出三方账号
     */

    public void logoutThirdSdk(final Activity context) {
        // Both sign-outs share one try, so if the Google logout throws, the Facebook logout is
        // skipped.
        try {
            GoogleLoginApi.getInstance(context).logout();
            FBLoginApi.getInstance(context).logout();
        } catch (Exception e) {
            e.printStackTrace();
            AQLogUtil.iT(TAG, "e：" + e.getMessage());
        }
    }


    /**
     * 打开删除账号页面
     *
     * @param context
     * @param userId
     * @param token
     */
    public DeleteAccountWebViewDialog openDeleteAccountPage(Activity context, String userId, String token) {

        String url = getLogoffUrl(context, AccountUrl.DELETE_ACCOUNT_URL, userId, token);
        // The log line prints only the base address, not the built URL that carries the token.
        AQLogUtil.iT(TAG, "openLogoutAuditPage url:" + AccountUrl.DELETE_ACCOUNT_URL);
        DeleteAccountWebViewDialog deleteAccountWebViewDialog = new DeleteAccountWebViewDialog(context, url);
        deleteAccountWebViewDialog.show();

        // The shown dialog is returned so the caller can keep a handle on it.
        return deleteAccountWebViewDialog;
    }


    /**
     * Builds the query in a fixed order, for example
     * base?userId=7&token=t&appId=...&region=overseas&platformId=2&language=... All values are
     * URL-encoded. Numeric SDK ids become text through the + "" concatenation.
     */
    public String getLogoffUrl(Activity context, String goalUrl, String userId, String token) {
        // When this is null, serverId and roleId are left out of the query entirely.
        ReloInfoData reloInfoData = AQClient.getInstance().getExtraData();
        StringBuilder sb = new StringBuilder(goalUrl);
        sb.append("?");
        sb.append("userId=").append(URLCoderUtils.toURLEncoded(userId));
        sb.append("&token=").append(URLCoderUtils.toURLEncoded(token));
        sb.append("&appId=").append(URLCoderUtils.toURLEncoded(AQSDK.getInstance().getSDKAppID() + ""));

        sb.append("&subAppId=").append(URLCoderUtils.toURLEncoded(AQSDK.getInstance().getSubSDKAppId() + ""));
        sb.append("&channelId=").append(URLCoderUtils.toURLEncoded(AQSDK.getInstance().getCurrChannel() + ""));

        sb.append("&region=").append(URLCoderUtils.toURLEncoded("overseas"));
        sb.append("&platformId=").append(URLCoderUtils.toURLEncoded("2"));


        String serverID = "";
        String roleID = "";
        if (reloInfoData != null) {

            if (!TextUtils.isEmpty(reloInfoData.getServerID())) {
                serverID = String.valueOf(reloInfoData.getServerID());
            }
            if (!TextUtils.isEmpty(reloInfoData.getRoleID())) {
                roleID = String.valueOf(reloInfoData.getRoleID());
            }


            // Each id is appended only if it is non-empty. With serverID "" and roleID "r9", only
            // &roleId=r9 is added.
            if (!TextUtils.isEmpty(serverID)) {
                sb.append("&serverId=").append(URLCoderUtils.toURLEncoded(serverID));
            }
            if (!TextUtils.isEmpty(roleID)) {
                sb.append("&roleId=").append(URLCoderUtils.toURLEncoded(roleID));
            }
        }

        String country = AQCommonUtils.getTranslatelanCountry(context);
        AQLogUtil.iT(TAG, "country:" + country);
        // The language parameter always comes last, after the optional server and role ids.
        sb.append("&language=").append(URLCoderUtils.toURLEncoded(country));

        return sb.toString();
    }

    public boolean isDeleteAccount() {
        return deleteAccount;
    }

    public void setDeleteAccount(boolean deleteAccount) {
        this.deleteAccount = deleteAccount;
    }
}
