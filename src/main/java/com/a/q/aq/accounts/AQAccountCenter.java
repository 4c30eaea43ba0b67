/*
 * Runs the account login flow for the SDK on top of a host Activity. init stores the Activity and
 * InitParam and builds the float view and progress dialog. login then picks one path from stored
 * preferences: the logout flag, a saved uid and token, a saved name and password, or guest
 * registration after the terms are accepted. Each network path reports back through one of two
 * GsonCallback fields, and a success goes through dealLoginResponse. That method stores the
 * session, reports events, may show ban or bind prompts, and finally calls the game's
 * UserCallback. Most state is shared through SharedPreferences helpers and the fields below, so
 * init must run before login.
 */
package com.a.q.aq.accounts;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.a.q.aq.accounts.activity.UserCenterActivity;
import com.a.q.aq.accounts.callback.GsonCallback;
import com.a.q.aq.accounts.callback.IBindCallback;
import com.a.q.aq.accounts.callback.UserCallback;
import com.a.q.aq.accounts.constants.AccountConstants;
import com.a.q.aq.accounts.constants.ThirdPlatFromType;
import com.a.q.aq.accounts.domain.InitParam;
import com.a.q.aq.accounts.domain.ResponseResult;
import com.a.q.aq.accounts.domain.UserResult;
import com.a.q.aq.accounts.nets.NetApiClient;
import com.a.q.aq.accounts.otherlogin.TwitterLoginApi;
import com.a.q.aq.accounts.utils.AQAccountUtils;
import com.a.q.aq.accounts.utils.AQCommonUtils;
import com.a.q.aq.accounts.utils.AccountSDKVersion;
import com.a.q.aq.accounts.utils.FbFriendUtil;
import com.a.q.aq.accounts.utils.MD5;
import com.a.q.aq.accounts.utils.SPAccountUtils;
import com.a.q.aq.accounts.view.AQReturnBanTipsDialog;
import com.a.q.aq.accounts.view.BdAccountTipsDialog;
import com.a.q.aq.accounts.view.LoginAccountDialog;
import com.a.q.aq.accounts.view.LoginAccountFailTipsDialog;
import com.a.q.aq.accounts.view.LoginOrBindTipsDialog;
import com.a.q.aq.accounts.view.LoginSuccessDialog;
import com.a.q.aq.accounts.view.TermsDialog;
import com.a.q.aq.domain.AQInitResult;
import com.a.q.aq.interfaces.IFBFriendsListener;
import com.a.q.aq.plugins.AQAppEvents;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQDeviceUtil;
import com.a.q.aq.utils.AQGameState;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.a.q.aq.utils.net.SubmitEventUtil;
import com.a.q.aq.view.AQProgressDialog;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 帐号中心类
 *
 */
public class AQAccountCenter {
    protected static final String TAG = AQAccountCenter.class.getSimpleName();
    private InitParam mInitParam;
    private Activity mActivity;
    private UserCallback mUserCallback;
    private AQProgressDialog mProgressDialog;
    /**
     * Set to true just before a uid and token login is sent, and set back to false on a successful
     * guest response; the ban branch of gsonCallback only applies while it is true.
     */
    private boolean mIsUidTokenLogin = false;
    /**
     * Set before each auto-registration request; the success branch of gsonCallback reads and
     * clears it so the register event is reported once, not once here and once in dealEvent.
     */
    private boolean mIsRegister = false; // 是否注册登录，用于统计
    /**
     * The unhashed password of the current attempt; storeLoginInfo saves it as the remembered
     * credential only when the response shows a game-bound account.
     */
    private String mCurrentPassword; // 用于绑定后判断
    /**
     * Replaced by a new dialog on every showLoginAccount call, so it always refers to the most
     * recent login dialog.
     */
    public LoginAccountDialog mLoginDialog;
    /**
     * Stays null unless openFloatView is 1; the float view methods below check for null before
     * using it.
     */
    FloatPresentImpl mFloatPresent;

    private AQAccountCenter() {
    }

    private static AQAccountCenter instance;

    /**
     * Creates the shared instance lazily on first call; the public constructor below builds a
     * separate instance that this method never returns.
     */
    public static AQAccountCenter getInstance() {
        if (instance == null) {
            instance = new AQAccountCenter();
        }
        return instance;
    }

    public AQAccountCenter(InitParam initParam) {
        this.mInitParam = initParam;
    }

    /**
     * 初始化
     *
     * @param activity
     * @param initParam
     */
    public void init(Activity activity, InitParam initParam) {
        // The Activity and InitParam must be set before initFloatView, which reads both.
        this.mActivity = activity;
        this.mInitParam = initParam;
        initFloatView();
        initTwitter(initParam);
        AQGameState.sdkVersionAccount = AccountSDKVersion.SDK_VERSION;
        // The progress dialog exists only after init, so showProgress and dismissProgress do
        // nothing for requests made before init.
        mProgressDialog = new AQProgressDialog(mActivity, AQUniR.getStyleId("AQProgressDialog"));
        // Reports init to the SDK with a new, empty AQInitResult once the account setup above is
        // done.
        AQSDK.getInstance().onInitResult(new AQInitResult());
    }

    private void initTwitter(InitParam initParam) {
        // Twitter login is set up only when the flag is exactly 1, using the Application context
        // rather than the Activity.
        if (initParam.getOpenTwitterLogin() == 1) {
            TwitterLoginApi.getInstance(AQSDK.getInstance().getApplication());
        }
    }

    private void initFloatView() {
        //是否开启悬浮窗
        if (mInitParam.openFloatView == 1) {
            mFloatPresent = FloatPresentImpl.getInstance();
            mFloatPresent.createFloat(mActivity);
        }
    }

    /**
     * 登录
     *
     * @param userCallback
     */
    public void login(UserCallback userCallback) {
        // Kept so that sendUserCallback and a retry from the failure dialog can report to the same
        // caller.
        this.mUserCallback = userCallback;

        AQLogUtil.iT(TAG, "login");
        // With no network the call ends after a toast, and the caller's callback is never invoked.
        if (!AQDeviceUtil.isNetWorkAvailable(mActivity)) {
            String msg = mActivity.getString(AQUniR.getStringId(mActivity, "account_network_anomaly"));
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        AQLogUtil.iT(TAG, "login 是否是登出：" + isLogoutSuc());
        //是否是登出后的重新登录
        if (isLogoutSuc()) {
            AQLogUtil.iT(TAG, "登出：");
            showLoginAccount();
            return;
        }

        AQLogUtil.iT(TAG, "登录");

        String loginUid = SPAccountUtils.getLoginUid(mActivity);
        String loginToken = SPAccountUtils.getLoginToken(mActivity);

        AQLogUtil.iT(TAG, "loginUid：" + loginUid);
        AQLogUtil.iT(TAG, "loginToken：" + (TextUtils.isEmpty(loginToken) ? "" : "***"));
        // A stored uid and token take priority over a stored name and password; both must be
        // non-empty, and the result goes to gsonCallback.
        if (!TextUtils.isEmpty(loginUid) && !TextUtils.isEmpty(loginToken)) {
            // 自动登录
            mIsUidTokenLogin = true;
            SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_GUEST_LOGIN);
            NetApiClient.loginWithToken(loginUid, loginToken, gsonCallback);
            return;
        }

        String name = SPAccountUtils.getUsername(mActivity);
        String password = SPAccountUtils.getPassword(mActivity);
        AQLogUtil.iT(TAG, "name:" + name);
        AQLogUtil.iT(TAG, "password:" + (TextUtils.isEmpty(password) ? "" : "***"));
        if (!TextUtils.isEmpty(name)) {
            // 用户名 + MD5 密码登录
            if (!TextUtils.isEmpty(password)) {
                mCurrentPassword = password;
                // platformIndex 使用游戏 index
                String md5Password = MD5.md5(password);
                SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_GAME_LOGIN);
                // A game-account login reports to ckGsonCallback, which has no token or ban
                // handling of its own.
                NetApiClient.switchAccount(name, ThirdPlatFromType.GAME.index, "", md5Password, ckGsonCallback);
            } else {
                showLoginAccount();
            }
        } else {
            // 关闭协议则自动创建游客登录
            if (closeTerms()) {
                mIsRegister = true;
                autoRegisterLogin();
                return;
            }
            // isAgree is written only by the terms dialog, so false means the terms were never
            // accepted on this device.
            boolean isAgree = SPStoreUtil.getBoolean(mActivity, "isAgree", false);
            if (isAgree) {
                // 注册用户
                AQLogUtil.iT(TAG, "同意了条款，但没有loginUid和loginToken" + " ，isAgree:" + isAgree);
                // 关闭游客自动注册创建新账号登录 直接显示登录界面
                if (closeAutoGuestRegister()) {
                    showLoginAccount();
                    AQLogUtil.iT(TAG, "关闭了自动注册账号并登录:");
                    return;
                }

                // 没有关闭游客自动注册创建新账号登录
                mIsRegister = true;
                autoRegisterLogin();
            } else {
                // 第一次进，先显示条款
                showTerms();
            }
        }
    }

    private boolean isLogoutSuc() {
        return SPStoreUtil.getBoolean(mActivity, "isLogoutSucc", false);
    }

    /**
     * Waits for the user to accept the terms; the agree handler persists isAgree and then follows
     * the same guest-register rule as login, so later launches skip this dialog.
     */
    private void showTerms() {
        TermsDialog termsDialog = new TermsDialog(mActivity);
        termsDialog.show();
        termsDialog.setOnAgreeClickListener(new TermsDialog.OnAgreeClickListener() {
            @Override
            public void onAgree(Dialog dialog) {
                SPStoreUtil.setBoolean(mActivity, "isAgree", true);

                //关闭游客自动注册创建新账号登录 直接显示登录界面
                if (closeAutoGuestRegister()) {
                    showLoginAccount();
                    AQLogUtil.iT(TAG, "关闭了自动注册账号并登录:");
                    return;
                }

                // 没有关闭游客自动注册创建新账号登录
                mIsRegister = true;
                AQLogUtil.iT(TAG, "第一次进，同意条款，拿loginUid和loginToken");
                autoRegisterLogin();
            }
        });
    }

    /**
     * 判断是否关闭游客自动注册创建新账号登录
     *
     * @return true 关闭 false 没有关闭
     */
    private boolean closeAutoGuestRegister() {
        // getInitParam never returns null, so without an init param the default value of a new
        // InitParam decides the result.
        InitParam param = getInitParam();
        if (null != param) {
            if (param.closeAutoGuestRegister == 1) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 判断是否关闭条款
     *
     * @return true / false
     */
    private boolean closeTerms() {
        // Only closeTerms equal to 1 counts as closed; any other value shows the terms.
        InitParam initParam = getInitParam();
        if (null != initParam && initParam.closeTerms == 1) {
            return true;
        }
        return false;
    }

    /**
     * Guest registration goes through gsonCallback, the same callback as token login, so both
     * share its success and error handling.
     */
    private void autoRegisterLogin() {
        SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_GUEST_LOGIN);
        NetApiClient.autoRegisterLogin(gsonCallback);
    }

    private void invalidToken() {
        //账号缓存无效
        String invalidToken = mActivity.getString(AQUniR.getStringId(mActivity, "account_invalid_token_tips"));
        Toast.makeText(mActivity, invalidToken, Toast.LENGTH_SHORT).show();

        // The login dialog is posted 2000 ms later on the main thread so the invalid-token toast
        // is seen first.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoginAccount();
            }
        }, 2000);
    }

    /**
     * Handles results of token login and guest auto-registration; onBefore and onAfter wrap each
     * request with the progress dialog.
     */
    GsonCallback gsonCallback = new GsonCallback() {
        @Override
        public void onResponse(ResponseResult response, int id) {
            int code = response.result.code;
            if (code == NetApiClient.SUCCESS_CODE) {
                mIsUidTokenLogin = false;
                SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_GUEST_LOGIN_SUC);
                AQLogUtil.iT(TAG, "onResponse(),response.user.username:" + response.user.username + ",user.b:" + response.user.nickname + ",session.d：" + (TextUtils.isEmpty(response.session.loginToken) ? "" : "***")
                        + "user.n:" + response.user.userId + ",user.o:" + response.user.bindState
                );

                // When the server marks the account new (newAccount is 1), dealEvent reports the
                // register event, so it is reported here only for other values.
                if (mIsRegister) {
                    mIsRegister = false;
                    if (response.user.newAccount != 1) { // a new account is reported in dealEvent
                        AQAppEvents.getInstance().register(response.user.userId);// 只统计一次
                    }
                }
                dealLoginResponse(response);
            } else if (code == NetApiClient.CODE_INVALID_TOKEN) {
                invalidToken();
            } else if (code == NetApiClient.CODE_BAN_LOGIN && mIsUidTokenLogin && SPAccountUtils.getBindState(mActivity) <= 0) {
                touristAccountBan(response.result.msg);
            } else if (code == NetApiClient.CODE_ACCOUNT_DELETED) {
                // A deleted account leads straight to the login dialog, with no failure event.
                showLoginAccount();
            } else {
                String msg = NetApiClient.getErrorMsg(mActivity, code);
                AQLogUtil.iT(TAG, "登陆错误信息：" + msg);
                // The failure event carries the server code as a string plus the local error
                // message for that code.
                SubmitEventUtil.submitOrSaveData(null, AccountConstants.TYPE_GUEST_LOGIN_FAIL, null, code + "", msg, null);
                loginFailTips();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            AQLogUtil.iT(TAG, "onError()=" + e.toString());
            // A network error is reported with an empty code, which tells it apart from a server
            // error code in the same event type.
            SubmitEventUtil.submitOrSaveData(null, AccountConstants.TYPE_GUEST_LOGIN_FAIL, null, "", "网络异常", null);
            loginFailTips();

        }

        @Override
        public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            showProgress();
        }

        @Override
        public void onAfter(int id) {
            super.onAfter(id);
            dismissProgress();
        }
    };

    /**
     * Handles name and password logins; any non-success code, ban included, ends in the generic
     * failure dialog.
     */
    GsonCallback ckGsonCallback = new GsonCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            SubmitEventUtil.submitOrSaveData(null, AccountConstants.TYPE_GAME_LOGIN_FAIL, null, null, "网络异常", null);
            loginFailTips();
        }

        @Override
        public void onResponse(ResponseResult response, int id) {
            int code = response.result.code;
            if (code == NetApiClient.SUCCESS_CODE) {
                AQLogUtil.iT(TAG, "GsonCallback,response.user.username:" + response.user.username + ",user.b:" + response.user.nickname + ",session.d：" + (TextUtils.isEmpty(response.session.loginToken) ? "" : "***")
                        + ",user.n:" + response.user.userId + ",user.o:" + response.user.bindState);
                SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_GAME_LOGIN_SUC);
                dealLoginResponse(response);
            } else {
                String msg = NetApiClient.getErrorMsg(mActivity, code);
                AQLogUtil.iT(TAG, "登陆错误信息：" + msg);
                SubmitEventUtil.submitOrSaveData(null, AccountConstants.TYPE_GAME_LOGIN_FAIL, null, code + "", msg, null);
                loginFailTips();
            }
        }

        @Override
        public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            showProgress();
        }

        @Override
        public void onAfter(int id) {
            super.onAfter(id);
            dismissProgress();
        }
    };

    /**
     * 打开用户中心
     */
    public void showAccountCenter() {
        AQLogUtil.iT(TAG, "showAccountCenter called");
        Intent intent = new Intent(mActivity, UserCenterActivity.class);
        // NEW_TASK lets the Activity start even when the stored context is not running in a task
        // of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    /**
     * 退出
     */
    public void logout() {
        // Logout work is handed to CKAccountManager.
        CKAccountManager.getInstance().logout(mActivity);
    }

    /**
     * 处理登录返回
     *
     * @param response
     */
    public void dealLoginResponse(ResponseResult response) {
        //本地存储登陆信息
        storeLoginInfo(response);

        // storeLoginInfo runs first, so later steps read the uid, token and bind state of this
        // response from preferences.
        dealEvent(response);

        // Counting after storing means the counter key is built from the uid just saved.
        saveLoginCount(response);

        // When a ban notice is shown, the rest of the flow runs from its dismiss listener, so the
        // callback waits for the user to close it.
        boolean isShowBan = showBanDisplay(response);

        //弹出封禁提示时，关闭后再继续后续流程
        if (isShowBan) {
            AQLogUtil.iT(TAG, "需要弹出封禁提示:");
            return;
        }

        //以下都不是封禁提示
        //非封禁提示才弹，游客并且满足条件弹
        showBindTipsAndCallBack(response);
        // Reached only when no ban notice is shown; it clears the logout flag so the next login
        // may use stored credentials.
        loginSucAfter(response);
    }


    /**
     * Reports login for every successful response, and reports register when the server marks the
     * account new.
     */
    private void dealEvent(ResponseResult response) {
        AQAppEvents.getInstance().login(response.user.userId);
        if (response.user.bindState > 0 && SPAccountUtils.getBindState(mActivity) == 0) {
            AQAppEvents.getInstance().setEvent("First_BindAccount");
        }
        if (response.user.newAccount == 1) { //注册返回
            AQAppEvents.getInstance().register(response.user.userId);
        }
    }

    /**
     * Counts logins only while the account has no binding; the count later decides whether the
     * bind prompt appears.
     */
    private void saveLoginCount(ResponseResult response) {
        //用户没绑定，自增数量
        if (SPAccountUtils.getBindState(mActivity) <= 0) {
            // Example: stored uid u1 and userId u1 give the key u1_u1, and a first unbound login
            // moves it from 0 to 1.
            int count = SPAccountUtils.getInt(mActivity, getLoginCountKey(response.user.userId), 0);
            count++;
            SPAccountUtils.setInt(mActivity, getLoginCountKey(response.user.userId), count);
        }
    }

    private boolean showBanDisplay(ResponseResult response) {
        boolean isShowBanDisplay = isBanDisplay(response);
        if (isShowBanDisplay) {
            final AQReturnBanTipsDialog aqReturnBanTipsDialog = new AQReturnBanTipsDialog(mActivity, response.banDisplay);
            aqReturnBanTipsDialog.show();
            // The dismiss listener runs the same two steps that dealLoginResponse skipped, in the
            // same order.
            aqReturnBanTipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    //显示绑定提示
                    showBindTipsAndCallBack(response);
                    loginSucAfter(response);
                }
            });
        }
        return isShowBanDisplay;
    }

    /**
     * A notice counts only if banDisplay is present and its message is non-empty.
     */
    private boolean isBanDisplay(ResponseResult response) {
        if (response.banDisplay != null) {
            if (!TextUtils.isEmpty(response.banDisplay.message)) {
                return true;
            }
        }

        return false;
    }

    private void loginSucAfter(ResponseResult response) {
        //清除登出标记
        SPStoreUtil.setBoolean(mActivity, "isLogoutSucc", false);
    }

    /**
     * Builds the result for the game, then either sends the callback at once or defers it until
     * the bind prompt finishes.
     */
    private void showBindTipsAndCallBack(ResponseResult response) {
        final UserResult userResult = getUserResult(response);
        long bindState = SPAccountUtils.getBindState(mActivity);
        // The bind state here comes from preferences, and storeLoginInfo has just set it from the
        // response.
        if (isShowBindTips(userResult, bindState)) {
            BdAccountTipsDialog dialog = new BdAccountTipsDialog(mActivity, new IBindCallback() {
                @Override
                public void onFinish(boolean isSuccess) {
                    // Bind state is read again because the user may have bound an account inside
                    // the prompt.
                    onBindResult(SPAccountUtils.getBindState(mActivity));
                    sendUserCallback(userResult);
                }
            });
            dialog.show();
        } else {
            // Without the prompt, the SDK hears about the binding and the game gets its callback
            // right away.
            onBindResult(bindState);
            //回调
            sendUserCallback(userResult);
        }
    }

    /**
     * Only a positive bind state is forwarded; 0 or negative means unbound, and nothing is sent.
     */
    private void onBindResult(long bindState) {
        if (bindState > 0) {
            AQSDK.getInstance().onBindResult(bindState);
        }
    }

    /**
     * 是否显示绑定提示
     *
     * @param userResult
     */
    private boolean isShowBindTips(UserResult userResult, long bindState) {
        //判断绑定
        if (bindState <= 0) {
            // The userResult username holds the userId, so this reads the same counter that
            // saveLoginCount raised.
            int loginCount = SPAccountUtils.getInt(mActivity, getLoginCountKey(userResult.username), 0);
            //判断数量
            if (loginCount >= userResult.number) {
                return AQCommonUtils.getCurrTime(userResult.time);
            }
        }

        return false;
    }

    /**
     * The key combines the stored login uid with the given id, joined by an underscore.
     */
    private String getLoginCountKey(String userName) {
        return SPAccountUtils.getLoginUid(mActivity) + "_" + userName;
    }

    public void showFloatingView() {
        //判断是否开启悬浮窗
        if (null != mFloatPresent && mFloatPresent.isCreateFloat()) {
            mFloatPresent.showFloat();
        }
    }

    public void hideFloatingView() {
        //判断是否开启悬浮窗
        if (null != mFloatPresent && mFloatPresent.isCreateFloat()) {
            mFloatPresent.hideFloat(mActivity);
        }
    }

    /**
     * mFloatPresent is set only when the float was enabled at init, so otherwise nothing is
     * destroyed.
     */
    public void onDestroy() {
        if (null != mFloatPresent) {
            /** 销毁悬浮框 */
            mFloatPresent.destoryFloat();
        }
    }

    /**
     * 设置当前登录密码
     *
     * @param password
     */
    public void setPassword(String password) {
        // Lets other login screens pass in the password they used, so storeLoginInfo can remember
        // it after success.
        this.mCurrentPassword = password;
    }

    /**
     * 本地存储登录信息
     *
     * @param response
     */
    private void storeLoginInfo(ResponseResult response) {
        // The uid and token saved here are the ones the next login call uses for automatic login.
        SPAccountUtils.setLoginUid(mActivity, response.user.userId);
        SPAccountUtils.setLoginToken(mActivity, response.session.loginToken);
        SPAccountUtils.setBindState(mActivity, response.user.bindState);
        SPStoreUtil.setLong(mActivity, "bindstate", response.user.bindState);
        String userName = response.user.username;
        // Name and password are remembered only for an account bound to a game login, and only
        // when the current attempt supplied a password.
        if (!TextUtils.isEmpty(userName) && AQCommonUtils.isBindGame(response.user.bindState)) {
            if (!TextUtils.isEmpty(mCurrentPassword)) {
                SPAccountUtils.setUsername(mActivity, userName);
                SPAccountUtils.setPassword(mActivity, mCurrentPassword);
                // 存入历史登录用户
                AQAccountUtils.saveUsers(mActivity, userName, mCurrentPassword);
                // Maps the userId to the username in the same preferences store.
                SPAccountUtils.setString(mActivity, response.user.userId, response.user.username);
            }
        }
        // Email and session token are saved on every success, whatever the bind state.
        SPAccountUtils.setEmail(mActivity, response.user.email);
        SPAccountUtils.setToken(mActivity, response.session.token);
    }

    /**
     * 处理返回
     *
     * @param response
     * @return
     */
    private UserResult getUserResult(ResponseResult response) {
        UserResult result = new UserResult();
        result.code = UserResult.USER_RESULT_LOGIN_SUC;
        // The game receives the userId in the username field, together with the session token.
        result.username = response.user.userId;
        result.token = response.session.token;

        // The login count and time limit for the bind prompt come from the server with each login.
        result.number = response.user.bindTipsLoginCount;
        result.time = response.user.bindTipsTime;
        return result;
    }

    /**
     * 游客账号被封
     *
     * @param message
     */
    private void touristAccountBan(String message) {
        // Shows the server's ban message in the login-failure dialog, which offers retry and
        // manual login.
        showLoginFailTips(message);
    }

    private void showProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    private void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 回调
     *
     * @param userResult
     */
    public void sendUserCallback(UserResult userResult) {

        // The success dialog appears only for a login-success code, and before the game's callback
        // runs.
        if (userResult != null && userResult.code == UserResult.USER_RESULT_LOGIN_SUC) {
            LoginSuccessDialog dialog = new LoginSuccessDialog(mActivity);
            dialog.show();
        }

        // Without a stored callback the result is only logged and then dropped.
        if (mUserCallback != null) {
            mUserCallback.onFinish(userResult);
        } else {
            AQLogUtil.iT(TAG, "userCallback 登陆回调为空");
        }
    }

    /**
     * Never returns null; before init a new default InitParam is returned, and it is not kept.
     */
    public InitParam getInitParam() {
        if (null == mInitParam) {
            return new InitParam();
        }
        return mInitParam;
    }

    /**
     * An empty message makes the failure dialog keep its default text.
     */
    private void loginFailTips() {
        showLoginFailTips("");
    }


    /**
     * The failure dialog can restart login in either of its two branches, so a repeated failure
     * leads back here.
     */
    private void showLoginFailTips(String message) {
        LoginAccountFailTipsDialog dialog = new LoginAccountFailTipsDialog(mActivity);
        if (!TextUtils.isEmpty(message)) {
            dialog.setContent(message);
        }
        dialog.show();
        dialog.setLoginFailed(new LoginAccountFailTipsDialog.ILoginFailed() {
            @Override
            public void loginTryAgain() {
                String id = SPAccountUtils.getLoginUid(mActivity);
                String token = SPAccountUtils.getLoginToken(mActivity);
                // Without a stored uid and token the failed login was not a token login: repeat it.
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token)) {
                    login(mUserCallback);
                    return;
                }
                // With credentials present, the retry repeats the token login and goes through
                // gsonCallback again.
                NetApiClient.loginWithToken(id, token, gsonCallback);
            }

            @Override
            public void manualLogin() {
                // A successful choice opens the login dialog; otherwise this failure dialog is
                // shown again.
                LoginOrBindTipsDialog loginOrBindTipsDialog = new LoginOrBindTipsDialog(mActivity, new IBindCallback() {
                    @Override
                    public void onFinish(boolean isSuccess) {
                        if (isSuccess){
                            showLoginAccount();
                        }else {
                            loginFailTips();
                        }
                    }
                });
                loginOrBindTipsDialog.show();
            }
        });
    }

    /**
     * Each call creates and shows a new dialog and stores it in mLoginDialog.
     */
    public void showLoginAccount() {
        mLoginDialog = new LoginAccountDialog(mActivity);
        mLoginDialog.show();
    }

    /**
     * Bind-gift handling is handed to CKAccountManager with the current Activity.
     */
    public void bindGift() {
        AQLogUtil.iT(TAG, "bindGift");
        CKAccountManager.getInstance().bindGift(mActivity);
    }

    /**
     * Facebook friend lookup is handed to FbFriendUtil; the Activity passed in is used rather than
     * the stored one.
     */
    public void getFbFriends(IFBFriendsListener listener, Activity activity) {
        FbFriendUtil.getInstance().getFbFriends(listener, activity);
    }
}
