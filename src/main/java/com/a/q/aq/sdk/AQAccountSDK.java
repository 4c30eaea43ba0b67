/*
 * Wraps the account center as the account SDK. initSDK must run first: it stores the Activity used
 * by later calls, reads the app id, channel and bind-reward switch, copies the login and feature
 * switches from the SDK params into an InitParam, initialises the account center and then reports
 * an init result. login turns the account center's result code into AQSDK events: 0 saves the user
 * id and reports the login, 3 records an internal logout, and any other code reports a failure.
 * Submitted role data can report the bind state and request a bind gift, while the bind, account
 * center and friends methods hand off to dialogs or the account center.
 */
package com.a.q.aq.sdk;

import android.app.Activity;

import com.a.q.aq.accounts.AQAccountCenter;
import com.a.q.aq.accounts.callback.IBindCallback;
import com.a.q.aq.accounts.callback.UserCallback;
import com.a.q.aq.accounts.domain.InitParam;
import com.a.q.aq.accounts.domain.UserResult;
import com.a.q.aq.accounts.utils.SPAccountUtils;
import com.a.q.aq.accounts.view.BdAccountDialog;
import com.a.q.aq.accounts.view.BdAccountTipsDialog;
import com.a.q.aq.adapter.AQSDKAdapter;
import com.a.q.aq.domain.AQInitResult;
import com.a.q.aq.domain.AQLoginResult;
import com.a.q.aq.domain.AQSDKParams;
import com.a.q.aq.domain.ReloInfoData;
import com.a.q.aq.interfaces.IFBFriendsListener;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.files.SPStoreUtil;

/**
 * aq登陆SDK
 */

public class AQAccountSDK extends AQSDKAdapter {

    private static final String TAG = AQAccountSDK.class.getSimpleName();

    private static AQAccountSDK instance = null;
    /**
     * Activity stored by initSDK and used by login's preference write, showAccountCenter and
     * showBindAccountTips, so these need initSDK to have run.
     */
    private Activity context;
    private boolean isLogin = false;//是否登录成功
    private boolean isLogoutSuc = false;//是否内部注销成功
    private String mAppId; //SDK的appId
    private String mChannel; //当前渠道号
    // 额外的数据信息：区服等
    private ReloInfoData extraData = new ReloInfoData();
    BdAccountDialog bindAccountDialog;
    /**
     * A value of 1 requests a bind gift when a role logs in; read from openBindReward in
     * parseParams.
     */
    private int openBindReward;//开启绑定奖励
    private boolean isForcedBind = true;//是否开启强制绑定

    /**
     * 单例模式
     */
    public static AQAccountSDK getInstance() {
        // Created lazily on the first call; the private constructor keeps this the only instance.
        if (instance == null) {
            instance = new AQAccountSDK();
        }
        return instance;
    }

    private AQAccountSDK() {
    }

    /**
     * 解析配置参数
     */
    private void parseParams(AQSDKParams sdkParams) {
        // App id and channel are kept as strings because InitParam takes them in that form.
        mAppId = String.valueOf(AQSDK.getInstance().getSDKAppID());
        mChannel = String.valueOf(AQSDK.getInstance().getCurrChannel());
        openBindReward = sdkParams.getInt("openBindReward");
        AQLogUtil.iT(TAG, "AppID:" + mAppId);
        AQLogUtil.iT(TAG, "Channel:" + mChannel);
    }

    public void initSDK(Activity context, AQSDKParams sdkParams) {
        this.context = context;
        // parseParams must run before initChannelSDK, which reads mAppId and mChannel.
        parseParams(sdkParams);
        initChannelSDK(context, sdkParams);
    }

    /**
     * 初始化渠道SDK
     */
    private void initChannelSDK(Activity context, AQSDKParams aqSDKParams) {
        InitParam channelParams = new InitParam();
        channelParams.setAppId(mAppId);
        channelParams.setChannel(mChannel);
        // Concatenating with an empty string turns the sub app id into a string.
        channelParams.setSubAppId("" + AQSDK.getInstance().getSubSDKAppId());
        channelParams.setOpenFbLogin(aqSDKParams.getInt("openFBLogin"));
        channelParams.setOpenGoogleLogin(aqSDKParams.getInt("openGoogleLogin"));
        channelParams.setOpenTwitterLogin(aqSDKParams.getInt("openTwitterLogin"));
        channelParams.setArea(aqSDKParams.getInt("LoginArea"));
        // 将AQ的配置参数设置给渠道SDK
        channelParams.openFloatView = aqSDKParams.getInt("openFloatView");
        channelParams.closeRegisterOwnAccount = aqSDKParams.getInt("closeRegisterOwnAccount");
        channelParams.open100dAccount = aqSDKParams.getInt("open100DAccount");
        channelParams.openVkAccount = aqSDKParams.getInt("openVkAccount");
        channelParams.openGameAccount = aqSDKParams.getInt("openGameAccount");
        channelParams.openBindReward = aqSDKParams.getInt("openBindReward");
        channelParams.openLineLogin = aqSDKParams.getInt("openLineLogin");
        channelParams.closeBindGameAccount = aqSDKParams.getInt("closeBindGameAccount");
        channelParams.openCreatorCode = aqSDKParams.getInt("openCreatorCode");
        channelParams.openFbUserFriends = aqSDKParams.getInt("openFbUserFriends");
        channelParams.fbTypeGaming = aqSDKParams.getInt("fbTypeGaming");
        // This setting is read as a long, unlike the other switches, which are ints.
        channelParams.fbFriendReLoginTime = aqSDKParams.getLong("fbFriendReLoginTime");
        channelParams.closeAutoGuestRegister = aqSDKParams.getInt("closeAutoGuestRegister");
        channelParams.openDeleteAccount = aqSDKParams.getInt("openDeleteAccount");
        channelParams.closeTerms = aqSDKParams.getInt("closeTerms");
        AQAccountCenter.getInstance().init(context, channelParams); //初始化渠道SDK
        // An empty AQInitResult is reported as soon as the account center's init call returns.
        AQSDK.getInstance().onInitResult(new AQInitResult());
    }

    /**
     * 渠道SDK登录
     */
    @Override
    public void login() {
        AQAccountCenter.getInstance().login(new UserCallback() {
            @Override
            public void onFinish(UserResult userResult) {
                AQLogUtil.iT(TAG, "userResult，userResult.code:" + userResult.code + ",userResult.msg：" + userResult.msg + ",userResult.username:" + userResult.username);
                // On code 0 the login is only reported if the username was saved under USER_ID; if
                // the save fails, the login becomes a failure.
                if (userResult.code == 0) {
                    AQAccountCenter.getInstance().showFloatingView();
                    //保存账号
                    if (SPStoreUtil.setStringForResult(context, "USER_ID", userResult.username)) {
                        // The result carries the username, current channel, token and app id, with
                        // both ids as strings.
                        AQLoginResult loginRes = new AQLoginResult(userResult.username,
                                "" + AQSDK.getInstance().getCurrChannel(), userResult.token,
                                "" + AQSDK.getInstance().getSDKAppID());

                        loginRes.setUserAuthStatus(userResult.userAuthStatus);
                        AQSDK.getInstance().onLoginResult(loginRes);

                    } else {
                        isLogin = false;
                        AQLogUtil.iT(TAG, "账号缓存失败");
                        onLoginFail("账号缓存失败_登陆失败");
                    }
                } else if (userResult.code == 3) {
                    //内部注销成功
                    SPStoreUtil.setBoolean(context, "isLogoutSucc", true);
                    AQLogUtil.iT(TAG, "内部注销");
                    isLogoutSuc = true;
                    isLogin = false;

                    // Before AQSDK is told of the logout, a persisted isLogoutSucc flag and the
                    // in-memory flags are set.
                    AQSDK.getInstance().onLogout();
                } else {
                    // Any other code is reported as a login failure, with a message saying the
                    // user closed the dialog.
                    isLogin = false;
                    AQLogUtil.iT(TAG, "登陆失败");
                    onLoginFail("用户关闭对话框_登陆失败");
                }
            }
        });
    }

    /**
     * 是否成功注销状态
     */
    private boolean isLogout() {
        return isLogoutSuc;
    }

    /**
     * 提交角色信息
     */
    public void submitExtendData(ReloInfoData extraData) {
        this.extraData = extraData;
        AQLogUtil.iT(TAG, "submitExtendData called");
        // Other call types only replace the stored role data.
        if (extraData.getCallType() == 0) {
            // 登录角色
            AQSDK.getInstance().onBindResult(SPAccountUtils.getBindState(context));
            //绑定奖励如果开启，登录到游戏就需要呼绑定礼包
            if (openBindReward == 1) {
                AQAccountCenter.getInstance().bindGift();
            }
        }
    }

    /**
     * 显示渠道account界面
     */
    public void showAccountCenter() {
        // Posted to the stored activity's UI thread, so callers on any thread can open the account
        // center.
        context.runOnUiThread(new Runnable() {
            public void run() {
                AQAccountCenter.getInstance().showAccountCenter();

            }
        });
    }

    /**
     * 渠道SDK注销
     */
    public void logout() {
        AQAccountCenter.getInstance().logout();
    }


    /**
     * 绑定账号
     */
    public void bindAccount(Activity activity, IBindCallback callback) {
        // The dialog is created once per activity and then reused. Later calls from the same
        // activity only reshow it and ignore their callback argument.
        if (bindAccountDialog == null || bindAccountDialog.getOwnerActivity() != activity) {
            bindAccountDialog = new BdAccountDialog(activity, callback);
            bindAccountDialog.setOwnerActivity(activity);
            bindAccountDialog.show();
        } else {
            // Reshows the dialog only when it is hidden, so a visible dialog is left as it is.
            if (!bindAccountDialog.isShowing()) {
                bindAccountDialog.show();
            }
        }
    }

    /**
     * 显示绑定提示框
     */
    public void showBindAccountTips() {
        // A new tips dialog is created on each call and attached to the activity from initSDK.
        new BdAccountTipsDialog(context).show();
    }

    /**
     * 查询是否绑定账户
     */
    public boolean isAccountBound(Activity activity) {
        // Any bind state above zero counts as bound; zero or a negative value means unbound.
        if (SPAccountUtils.getBindState(activity) > 0) {
            return true;
        }
        return false;
    }


    /**
     * 获取Facebook上的所有应用好友
     *
     * @param listener 返回结果的接口
     */
    public void getFbFriends(IFBFriendsListener listener, Activity context) {
        AQAccountCenter.getInstance().getFbFriends(listener, context);
    }

}
