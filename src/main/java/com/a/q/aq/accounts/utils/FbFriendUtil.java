/*
 * Fetches the signed-in user's Facebook friends, keeps only those the account server can map to
 * game user ids, and hands the result to a listener. getFbFriends first checks the current access
 * token. With no token it shows a dialog that can start account binding, and with an expired token
 * it starts a fresh Facebook login. Otherwise it asks the Graph API for the friend list. A
 * non-empty list goes to the account server, and parseResult matches the server's answer back onto
 * the friends; an empty list may trigger a new login, depending on how old the token is. One
 * shared instance holds the activity, the listener, the last friend list and an
 * authorized-this-run flag across these asynchronous steps, and results leave only through the
 * listener's success or failure methods.
 */
package com.a.q.aq.accounts.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.a.q.aq.accounts.AQAccountCenter;
import com.a.q.aq.accounts.callback.AuthCallBack;
import com.a.q.aq.accounts.callback.GsonCallback;
import com.a.q.aq.accounts.callback.IBindCallback;
import com.a.q.aq.accounts.domain.ResponseResult;
import com.a.q.aq.accounts.nets.NetApiClient;
import com.a.q.aq.accounts.otherlogin.FBLoginApi;
import com.a.q.aq.interfaces.IFBFriendsListener;
import com.a.q.aq.sdk.AQAccountSDK;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQTimeUtils;
import com.a.q.aq.utils.AQUniR;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FbFriendUtil {
    public static String TAG = FbFriendUtil.class.getSimpleName();
    /**
     * Handles the account server's reply to the friend-id query. A success code hands the business
     * block to parseResult; any other code becomes a failure carrying the server's message, and a
     * network error becomes a failure with a fixed text.
     */
    GsonCallback queryThirdPlatformUidGsonCallback = new GsonCallback() {
        @Override
        public void onResponse(ResponseResult response, int id) {
            if (response.result.code == NetApiClient.SUCCESS_CODE) {
                parseResult(response.business);
            } else {
                String msg = response.result.msg;
                onFbFriendsFail("SDK 服务端查询fb好友:" + msg);
                AQLogUtil.iT(TAG, "获取fbuid 错误信息：" + msg);
            }

        }

        @Override
        public void onError(Call call, Exception e, int id) {
            AQLogUtil.iT(TAG, "onError()=" + e.toString());
            onFbFriendsFail("SDK 服务端查询fb好友，网络异常");
        }
    };
    /**
     * Runs after the binding flow started from the login dialog. Both the reported bind result and
     * the stored bind state must show a Facebook link. Only then is the flag set and the friend
     * query started again with the saved listener and activity.
     */
    IBindCallback bindCallback = new IBindCallback() {
        @Override
        public void onFinish(boolean bindState) {
            AQLogUtil.iT(TAG, "绑定结束 bindState：" + bindState);

            long bindFbState = SPAccountUtils.getBindState(context);
            if (bindState && AQCommonUtils.isBindFacebook(bindFbState)) {//查询fb好友
                authSuccess = true;
                getFbFriends(ifbFriendsListener, context);
            } else {
                onFbFriendsFail("取消绑定fb");
            }
        }
    };
    /**
     * The activity and listener are overwritten on each getFbFriends call, so callbacks from an
     * earlier request that is still running report to the latest caller.
     */
    private Activity context;
    private IFBFriendsListener ifbFriendsListener;
    /**
     * Holds the friend list from the last Graph reply. parseResult reads it, so it must be set
     * before the server query is sent, which the Graph callback does.
     */
    private JSONArray fbFriendArr;
    private static FbFriendUtil instance;
    /**
     * Set once a Facebook login or a binding has succeeded, and cleared only in
     * onFbFriendsSuccess. While it is set, loginFbByNoAuth refuses a second login, which stops the
     * login-then-retry cycle from repeating.
     */
    private boolean authSuccess;

    private FbFriendUtil() {
    }

    /**
     * Creates the shared instance on the first call; later calls return the same object and
     * therefore the same state.
     */
    public static FbFriendUtil getInstance() {
        if (instance == null) {
            instance = new FbFriendUtil();
        }

        return instance;
    }

    /**
     * Does nothing when no activity has been stored, so the posted action is dropped.
     */
    public void runOnUiThread(Runnable action) {
        if (context != null) {
            context.runOnUiThread(action);
        }
    }

    /**
     * Entry point, also re-entered after a login or binding succeeds. It stores the listener and
     * activity first because every later callback reads them from the fields.
     */
    public void getFbFriends(IFBFriendsListener listener, Activity activity) {
        this.context = activity;
        this.ifbFriendsListener = listener;

        final AccessToken accessToken = AccessToken.getCurrentAccessToken();

        AQCommonUtils.isBindFacebook(SPAccountUtils.getBindState(context));

        //未授权或已移除应用
        if (accessToken == null) {
            // With no token the user is offered binding through a dialog rather than a direct
            // login.
            AQLogUtil.iT(TAG, "未授权或移除应用");
            showLoginFbTip();
            return;
        } else {
            AQLogUtil.iT(TAG, "刷新时间：" + AQTimeUtils.getMmCpsTime(accessToken.getLastRefresh().getTime()));
            AQLogUtil.iT(TAG, "getFriends isExpired:" + accessToken.isExpired());
            AQLogUtil.iT(TAG, "getFriends isDataAccessExpired:" + accessToken.isDataAccessExpired());
            AQLogUtil.iT(TAG, "getFriends isLoggingBehaviorEnabled:"
                    + FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.INCLUDE_ACCESS_TOKENS));
            AQLogUtil.iT(TAG, "getFriends token:" + accessToken.toString());
        }

        // An expired token is not sent to the Graph API. loginFbByNoAuth logs in again unless this
        // run already did, in which case the listener gets a failure.
        if (accessToken.isExpired()) {
            AQLogUtil.iT(TAG, "查询fb好友，fb登录token失效");
            loginFbByNoAuth();
            return;
        }
        AQLogUtil.iT(TAG, "getFriends getUserId:" + accessToken.getUserId());

        // Requests the current user's friends with the picture, name, id and short_name fields.
        // The callback runs when the response arrives, after getFbFriends has already returned.
        GraphRequest request = GraphRequest.newGraphPathRequest(
                accessToken,
                "/me/friends?fields=picture,name,id,short_name",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        AQLogUtil.iT(TAG, "getFriends getJSONObject:" + response.getJSONObject());
                        AQLogUtil.iT(TAG, "getFriends getJSONObject is null ?:" + (response.getJSONObject() == null));
                        JSONObject root = response.getJSONObject();
                        // A response without a JSON body ends as a failure.
                        if (root == null) {
                            onFbFriendsFail("fb 查询返回对象为空，可能无网络");
                            return;
                        }
                        fbFriendArr = root.optJSONArray("data");

                        AQLogUtil.iT(TAG, "fbFriendArr is null :" + (fbFriendArr == null));

                        // A missing or empty data array goes to friendsEmpty with the token's last
                        // refresh time, so an old login may be renewed before giving up.
                        if (fbFriendArr != null && fbFriendArr.length() > 0) {
                            getUidWithFbId(fbFriendArr, activity);
                        } else {
                            // 账号存在，好友列表为空
                            AQLogUtil.iT(TAG, "fb 查询返回好友列表为空");
                            friendsEmpty(accessToken.getLastRefresh().getTime());
                        }

                    }
                });

        request.executeAsync();
    }

    /**
     * Chooses between a new login and a failure by the age of the token. The interval comes from
     * the init parameters, and a value of zero or below falls back to 30 days (30 × 24 × 3600 ×
     * 1000 ms). Example: a token refreshed 40 days ago, with no interval configured, gives
     * 3,456,000,000 ms elapsed, which is over the limit, so a login is attempted; a token 10 days
     * old gives a failure instead.
     */
    private void friendsEmpty(long loginTime) {
        // 未配置重新授权间隔时默认30天
        long reLoginTime = AQAccountCenter.getInstance().getInitParam().fbFriendReLoginTime;
        if (System.currentTimeMillis() - loginTime > (reLoginTime > 0L ? reLoginTime : 2592000000L)) {
            //重新授权
            AQLogUtil.iT(TAG, "授权时间超过30天，重新授权");
            loginFbByNoAuth();

        } else {
            //返回失败
            AQLogUtil.iT(TAG, "授权时间未超过30天，返回失败给cp");
            onFbFriendsFail("好友列表为空");
        }
    }

    /**
     * With authSuccess already set, the caller gets a failure instead of another login.
     */
    private void loginFbByNoAuth() {
        if (!authSuccess) {
            loginFb();
        } else {
            onFbFriendsFail("fb 已经授权过");
            AQLogUtil.iT(TAG, "当次启动 fb 已经授权过");
        }
    }

    /**
     * Logs out of Facebook, then starts a login on the UI thread. On success it sets the flag and
     * restarts getFbFriends; if no activity is stored, nothing runs.
     */
    private void loginFb() {
        AQLogUtil.iT(TAG, "开始fb授权");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FBLoginApi.getInstance(context).logout();
                FBLoginApi.getInstance(context).login(new AuthCallBack() {
                    @Override
                    public void authSuccess(JSONObject data, int id) {
                        authSuccess = true;
                        getFbFriends(ifbFriendsListener, context);
                        AQLogUtil.iT(TAG, "fb授权" + " authSuccess");
                    }

                    @Override
                    public void authFailed() {
                        AQLogUtil.iT(TAG, "authFailed");
                        onFbFriendsFail("fb授权" + "  authFailed");
                    }
                });
            }
        });
    }

    /**
     * Collects each friend's id in order and sends them, with the stored login uid and token, to
     * the account server. The reply arrives in queryThirdPlatformUidGsonCallback.
     */
    private void getUidWithFbId(JSONArray idJsonArr, Context activity) {
        JSONArray idArray = new JSONArray();
        for (int i = 0; i < idJsonArr.length(); i++) {
            idArray.put(idJsonArr.optJSONObject(i).optString("id"));
        }

        NetApiClient.queryThirdPlatformUid(SPAccountUtils.getLoginUid(activity), SPAccountUtils.getLoginToken(activity), idArray, queryThirdPlatformUidGsonCallback);
    }

    private void parseResult(ResponseResult.Business business) {

        // Empty server data, or no stored friend list to match against, is reported as a failure.
        if (business == null || business.fbUids == null || business.fbUids.size() <= 0 || fbFriendArr == null) {
            onFbFriendsFail("uid+fbid数据列表为空");
            return;
        }

        AQLogUtil.iT(TAG, "从SDK服务器获取的uid+fbid数据信息：" + business.fbUids);
        JSONArray fbUidsJsons = new JSONArray();
        // For each Graph friend, the first server entry whose fbUid equals the friend's id copies
        // its uid into that friend object, and the labelled continue moves on to the next friend.
        // Example: friends with ids 1 and 2 and a single server entry {fbUid: 2, uid: u9} give a
        // result holding only friend 2, now with uid u9. The objects are changed in place, so the
        // entries in fbFriendArr carry the uid as well.
        friends:
        for (int i = 0; i < fbFriendArr.length(); i++) {
            JSONObject fbJson = fbFriendArr.optJSONObject(i);
            String fbid = fbJson.optString("id");
            if (fbid != null) {
                for (HashMap<String, String> fbItem : business.fbUids) {
                    if (fbid.equals(fbItem.get("fbUid"))) {
                        try {
                            fbJson.put("uid", fbItem.get("uid"));
                            fbUidsJsons.put(fbJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        continue friends;
                    }
                }
            }
        }

        AQLogUtil.iT(TAG, "fbid对象添加uid后：" + fbUidsJsons);
        // Friends with no server match are dropped; if none matched, the listener gets a failure.
        if (fbUidsJsons.length() > 0)
            onFbFriendsSuccess(fbUidsJsons);
        else {
            onFbFriendsFail("uid+fbid数据列表为空");
        }
    }

    /**
     * Clears authSuccess before notifying the listener, so a later request may start a new login
     * again.
     */
    private void onFbFriendsSuccess(JSONArray fbFriendArr) {
        AQLogUtil.iT(TAG, "查询到有如下好友：" + fbFriendArr);
        if (ifbFriendsListener != null) {
            authSuccess = false;
            ifbFriendsListener.fbFriendsSuccess(fbFriendArr);
        } else {
            AQLogUtil.iT(TAG, "fbFriendsListener 回调未设置");
        }
    }

    /**
     * Leaves authSuccess unchanged, so after a failure in this run a later expired token or stale
     * empty list still fails without a new login.
     */
    private void onFbFriendsFail(String error) {
        AQLogUtil.iT(TAG, "查询fb好友失败：" + error);
        if (ifbFriendsListener != null) {
            ifbFriendsListener.fbFriendsFail(error);
        } else {
            AQLogUtil.iT(TAG, "fbFriendsListener 回调未设置");
        }
    }

    /**
     * Returns at once, without calling the listener, when no activity is stored. Cancel reports a
     * failure; bind starts the account binding, whose result comes back through bindCallback.
     */
    private void showLoginFbTip() {
        if (context == null) return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String message = context.getString(AQUniR.getStringId(context, "account_fb_login_expired_tip_content"));
                String title = context.getString(AQUniR.getStringId(context, "account_fb_login_expired_tip_title"));
                String bind = context.getString(AQUniR.getStringId(context, "account_account_bind"));
                String cancel = context.getString(AQUniR.getStringId(context, "account_cancel"));

                AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .setMessage(message)
                        .setTitle(title)
                        .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AQLogUtil.iT(TAG, "未登录，不去绑定");
                                onFbFriendsFail("未登录，不去绑定");
                            }
                        })
                        .setPositiveButton(bind, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AQAccountSDK.getInstance().bindAccount(context, bindCallback);
                            }
                        }).create();
                alertDialog.show();
            }
        });

    }
}
