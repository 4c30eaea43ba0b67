/*
 * Runs the SDK's account center screen. It inflates its layout by resource name, shows or hides
 * entries from the stored bind state and the init parameters, and sends each click to a dialog, a
 * page or a network query. initView starts two requests: one loads the bound email into mEmail,
 * which gates the password dialog and the bind-email entry, and one sets mForcedBind for the
 * switch-account tips dialog. When the service plugin is unsupported, a WebView loads a web
 * service page whose file-chooser requests go to an image picker and are answered in
 * onActivityResult, which also forwards results to the third-party login APIs by request code. A
 * receiver registered in onCreate and unregistered in onDestroy re-checks the bind state when a
 * bind broadcast arrives.
 */
package com.a.q.aq.accounts.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.q.aq.accounts.constants.AccountConstants;
import com.a.q.aq.accounts.AQAccountCenter;
import com.a.q.aq.accounts.CKAccountManager;
import com.a.q.aq.accounts.base.AccountBaseWebView;
import com.a.q.aq.accounts.callback.GsonCallback;
import com.a.q.aq.accounts.callback.QueryCreatorCodeCallback;
import com.a.q.aq.accounts.domain.CreatorCodeData;
import com.a.q.aq.accounts.domain.InitParam;
import com.a.q.aq.accounts.domain.ResponseResult;
import com.a.q.aq.accounts.domain.UserResult;
import com.a.q.aq.accounts.internal.CreatorCodeManager;
import com.a.q.aq.accounts.nets.NetApiClient;
import com.a.q.aq.accounts.otherlogin.FBLoginApi;
import com.a.q.aq.accounts.otherlogin.GoogleLoginApi;
import com.a.q.aq.accounts.otherlogin.LineLoginApi;
import com.a.q.aq.accounts.otherlogin.TwitterLoginApi;
import com.a.q.aq.accounts.otherlogin.VKLoginApi;
import com.a.q.aq.accounts.utils.AQAccountUtils;
import com.a.q.aq.accounts.utils.AQCommonUtils;
import com.a.q.aq.accounts.utils.AQConstants;
import com.a.q.aq.accounts.utils.SPAccountUtils;
import com.a.q.aq.accounts.view.AQAccountBdEmailDialog;
import com.a.q.aq.accounts.view.AQAccountChangePasswordDialog;
import com.a.q.aq.accounts.view.AccountSecurityDialog;
import com.a.q.aq.accounts.view.BdAccountDialog;
import com.a.q.aq.accounts.view.BindCreatorCodeDialog;
import com.a.q.aq.accounts.view.BoundCreatorCodeDialog;
import com.a.q.aq.accounts.view.SwitchAccountTipsDialog;
import com.a.q.aq.plugins.AQClient;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.plugins.AQService;
import com.a.q.aq.utils.AQDeviceUtil;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.a.q.aq.utils.net.SubmitEventUtil;
import com.a.q.aq.view.AQProgressDialog;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Acts as its own click listener for every entry and button; onClick resolves each view id by name
 * again on every click and compares it with the clicked view.
 */
public class UserCenterActivity extends Activity implements View.OnClickListener {
    private static final String TAG = UserCenterActivity.class.getSimpleName();
    /**
     * These are resource names, not ids; AQUniR turns them into ids at runtime in both initView
     * and onClick, so renaming a layout resource means changing the matching string here.
     */
    private final String L_DIALOG_ACCOUNT_ACCOUNT_CENTER = "aq_dialog_account_account_center";
    private final String V_BTN_LEFT = "btn_left";
    private final String V_BTN_RIGHT = "btn_right";
    private final String V_RL_ACCOUNT_CENTER = "rl_account_center";
    private final String V_WV_SERVICE = "wv_service";
    private final String V_IMAGE_ACCOUNT_BACK = "imageAccountBack";
    private final String V_TV_CENTER_BIND_ACCOUNT = "tv_center_bind_account";
    private final String V_TV_CENTER_CHANGE_PASSWORD = "tv_center_change_password";
    private final String V_TV_CENTER_LOGOUT = "tv_center_logout";
    private final String V_TV_CENTER_BIND_EMAIL = "tv_center_bind_email";
    private final String V_TV_ACCOUNT_CENTER_NETWORK = "tv_account_center_network";
    private final String V_TV_CENTER_CREATOR_CODE = "tv_center_creator_code";
    private final String V_TV_CENTER_ACCOUNT_SECURITY = "tv_center_account_security";
    private ImageView mImageAccountBack;
    private BindGameAccountBroadcastReceiver mBindGameAccountBroadcastReceiver;
    private TextView mTvCenterBindAccount;
    private TextView mTvCenterChangePassword;
    private TextView mTvCenterLogout;
    private TextView mTvCenterBindEmail;
    private AQProgressDialog mProgressDialog;
    /**
     * Pending callback from the openFileChooser overloads; it is stored before the picker opens
     * and cleared once onActivityResult answers it.
     */
    private ValueCallback<Uri> mValueCallback;
    /**
     * Pending callback from onShowFileChooser, answered and cleared in onActivityResultAboveL;
     * onActivityResult checks it before mValueCallback, so it wins if both are set.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private Button mBtnLeft;
    private Button mBtnRight;
    /**
     * Null until getBindEmail stores a value, and empty when no username or token is stored;
     * TextUtils.isEmpty treats both alike, so the password dialog stays blocked until a non-empty
     * email arrives.
     */
    private String mEmail;
    private RelativeLayout mLayoutGameAccount;
    private AccountBaseWebView mWbService;
    private TextView mTvCenterNetwork;
    private TextView mTvCenterCreatorCode;//创作者码
    private TextView mTvCenterAccountSecurity;
    /**
     * Stays true until queryForcedBind() gets a response. A failed request leaves the last value, so
     * the tips dialog assumes forced binding by default.
     */
    private boolean mForcedBind = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AQUniR.getLayoutId(this, L_DIALOG_ACCOUNT_ACCOUNT_CENTER));
        // initView runs before the receiver is registered because onReceive reads view fields that
        // initView assigns.
        initView();
        registerBindEmailReceiver();
    }

    //收到绑定广播后刷新邮箱号状态
    private void registerBindEmailReceiver() {
        // Kept in a field so onDestroy can unregister the same instance; the filter matches only
        // the bind-email action, and any intent with that action triggers a refresh regardless of
        // its extras.
        mBindGameAccountBroadcastReceiver = new BindGameAccountBroadcastReceiver();
        IntentFilter filter = new IntentFilter(AQConstants.RECEIVER_BIND_EMAIL);
        registerReceiver(mBindGameAccountBroadcastReceiver, filter);
        // Submits event code 2018 each time the screen is created.
        SubmitEventUtil.submitOrSaveData(2018);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null only if onCreate never reached registration, and unregistering a
        // receiver that was never registered would throw.
        if (mBindGameAccountBroadcastReceiver != null) {
            unregisterReceiver(mBindGameAccountBroadcastReceiver);
        }
    }

    /**
     * Finds all views, sets visibility from stored state and init parameters, attaches listeners,
     * then starts both network queries. The bind-email entry is hidden before getBindInfo runs,
     * because with no stored credentials getBindEmail sets it visible synchronously and that
     * result must not be overwritten afterwards.
     */
    protected void initView() {
        mBtnLeft = findViewById(AQUniR.getViewID(this, V_BTN_LEFT));
        mBtnRight = findViewById(AQUniR.getViewID(this, V_BTN_RIGHT));
        mLayoutGameAccount = findViewById(AQUniR.getViewID(this, V_RL_ACCOUNT_CENTER));
        mWbService = findViewById(AQUniR.getViewID(this, V_WV_SERVICE));
        mImageAccountBack = findViewById(AQUniR.getViewID(this, V_IMAGE_ACCOUNT_BACK));
        mTvCenterBindAccount = findViewById(AQUniR.getViewID(this, V_TV_CENTER_BIND_ACCOUNT));
        mTvCenterChangePassword = findViewById(AQUniR.getViewID(this, V_TV_CENTER_CHANGE_PASSWORD));
        mTvCenterLogout = findViewById(AQUniR.getViewID(this, V_TV_CENTER_LOGOUT));
        mTvCenterBindEmail = findViewById(AQUniR.getViewID(this, V_TV_CENTER_BIND_EMAIL));
        mTvCenterNetwork = findViewById(AQUniR.getViewID(this, V_TV_ACCOUNT_CENTER_NETWORK));
        mTvCenterCreatorCode = findViewById(AQUniR.getViewID(this, V_TV_CENTER_CREATOR_CODE));
        mTvCenterAccountSecurity = findViewById(AQUniR.getViewID(this, V_TV_CENTER_ACCOUNT_SECURITY));

        mProgressDialog = new AQProgressDialog(this);

        // Bind state is a long from shared preferences; isBindGame decides from it whether a game
        // account is bound, which controls the password entry here and in the receiver.
        long bindState = SPAccountUtils.getBindState(this);
        boolean bindGame = AQCommonUtils.isBindGame(bindState);
        //只有绑定了游戏账号才能修改密码
        mTvCenterChangePassword.setVisibility(bindGame ? View.VISIBLE : View.GONE);
        mTvCenterCreatorCode.setVisibility(creatorCodeVisibility());
        //默认隐藏，查询到未绑定邮箱后再显示
        mTvCenterBindEmail.setVisibility(View.GONE);
        InitParam initParam = AQAccountCenter.getInstance().getInitParam();
        initService(initParam);
        // Only openDeleteAccount == 1 shows the security entry; 0 or any other value hides it.
        mTvCenterAccountSecurity.setVisibility(initParam.openDeleteAccount == 1 ? View.VISIBLE : View.GONE);
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mTvCenterBindAccount.setOnClickListener(this);
        mTvCenterChangePassword.setOnClickListener(this);
        mTvCenterLogout.setOnClickListener(this);
        mImageAccountBack.setOnClickListener(this);
        mTvCenterBindEmail.setOnClickListener(this);
        mTvCenterNetwork.setOnClickListener(this);
        mTvCenterCreatorCode.setOnClickListener(this);
        mTvCenterAccountSecurity.setOnClickListener(this);

        //如果绑定游戏账号，请求一下是否绑定邮箱号
        getBindInfo();
        queryForcedBind();
    }

    private void initService(InitParam initParam) {
        // With the plugin, the game-account panel shows and the right button is selected; without
        // it, the web panel shows and loadService runs, so the WebView is loaded only in that
        // branch.
        if (AQService.getInstance().supportService()) {
            mLayoutGameAccount.setVisibility(View.VISIBLE);
            mWbService.setVisibility(View.GONE);
            mBtnLeft.setSelected(false);
            mBtnRight.setSelected(true);
        } else {
            //不支持客服插件时用网页客服
            mLayoutGameAccount.setVisibility(View.GONE);
            mWbService.setVisibility(View.VISIBLE);
            mBtnLeft.setSelected(true);
            mBtnRight.setSelected(false);
            loadService();
        }
    }

    /**
     * Only openCreatorCode == 1 returns VISIBLE; every other value returns GONE.
     */
    private int creatorCodeVisibility() {
        InitParam initParam = AQAccountCenter.getInstance().getInitParam();
        int openCreatorCode = initParam.openCreatorCode;
        return openCreatorCode == 1 ? View.VISIBLE : View.GONE;
    }

    /**
     * 是否绑定邮箱号/手机号
     */
    private void getBindInfo() {
        // The email request is made only when a game account is bound and the network is up;
        // otherwise mEmail and the bind-email entry keep their current state.
        long bindState = SPAccountUtils.getBindState(this);
        boolean bindGame = AQCommonUtils.isBindGame(bindState);
        boolean networkAvailable = AQDeviceUtil.isNetWorkAvailable(this);
        if (bindGame) {
            if (networkAvailable) {
                getBindEmail();
            }
        }
    }

    private void loadService() {
        // The URL is built from the client's extra data and the SDK params and logged before
        // loading.
        String serviceUrl = AQAccountUtils.getServiceUrl(this, AQClient.getInstance().getExtraData(), AQSDK.getInstance().getSDKParams());
        AQLogUtil.iT(TAG, "serviceUrl:" + serviceUrl);
        WebSettings webSettings = mWbService.getSettings();
        //设置webView的内容自适应
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //允许执行JavaScript
        webSettings.setJavaScriptEnabled(true);
        //5.0以上，允许第三方Cookie并使用软件绘制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setAcceptThirdPartyCookies exists only from API 21, so the cookie and software-layer
            // settings are applied only on those versions.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWbService, true);
            mWbService.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        //网页选择图片上传
        mWbService.setWebChromeClient(new WebChromeClient() {

            // The openFileChooser overloads are not part of the public WebChromeClient API and
            // carry no @Override; older WebView versions call them by signature, so their names
            // and parameter lists must stay unchanged.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                mValueCallback = valueCallback;
                AQLogUtil.iT(TAG, "openFileChooser,valueCallback:" + valueCallback);
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                mValueCallback = valueCallback;
                AQLogUtil.iT(TAG, "openFileChooser,valueCallback:" + valueCallback + ",acceptType:" + acceptType);
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mValueCallback = valueCallback;
                AQLogUtil.iT(TAG, "openFileChooser,valueCallback:" + valueCallback + ",acceptType:" + acceptType + ",capture:" + capture);
                openImageChooserActivity();
            }

            // For Android 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that this callback will be answered; it must
                // receive exactly one onReceiveValue call, which onActivityResultAboveL makes even
                // on cancel (with null).
                mFilePathCallback = filePathCallback;
                AQLogUtil.iT(TAG, "onShowFileChooser,fileChooserParams:" + fileChooserParams + ",filePathCallback:" + filePathCallback);
                openImageChooserActivity();
                return true;
            }
        });
        mWbService.setWebViewClient(new WebViewClient());
        //清除缓存
        mWbService.clearCache(true);
        mWbService.loadUrl(serviceUrl);
        // Exposes this activity to page scripts under the name kefu.
        mWbService.addJavascriptInterface(this, "kefu");
    }

    /**
     * 请求绑定的邮箱号
     */
    private void getBindEmail() {
        // With an empty username or token, no request is sent: the email is stored as empty and
        // the entry is shown. Otherwise a success code stores the returned email and toggles the
        // entry, any other code shows the mapped error toast and leaves mEmail unchanged, and a
        // transport error is only logged.
        String userName = SPAccountUtils.getUsername(this);
        AQLogUtil.iT(TAG, "username:" + userName);
        String authToken = SPAccountUtils.getToken(this);
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(authToken)) {
            mEmail = "";
            AQLogUtil.iT(TAG, "email：" + mEmail);
            SPAccountUtils.setEmail(this, mEmail);
            switchBindEmailOrUnbindEmail();

        } else {
            NetApiClient.getBindEmail(userName, authToken, new GsonCallback() {
                @Override
                public void onResponse(ResponseResult response, int id) {
                    final int code = response.result.code;
                    AQLogUtil.iT(TAG, "getBindEmail：" + response.result);
                    if (code == NetApiClient.SUCCESS_CODE) {
                        mEmail = response.user.email;
                        AQLogUtil.iT(TAG, "email：" + mEmail);
                        SPAccountUtils.setEmail(UserCenterActivity.this, mEmail);
                        switchBindEmailOrUnbindEmail();
                    } else {
                        String errorMsg = NetApiClient.getErrorMsg(UserCenterActivity.this, code);
                        Toast.makeText(UserCenterActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Call request, Exception e, int id) {
                    AQLogUtil.iT(TAG, "onError:" + e.toString());
                }

                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    // onBefore and onAfter bracket the request, so the progress dialog shows
                    // during it and is dismissed once it finishes, whatever the outcome.
                    mProgressDialog.show();
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    mProgressDialog.dismiss();
                }
            });
        }
    }

    /**
     * A null or empty email shows the bind-email entry and a non-empty one hides it; the null
     * check covers calls made before the view field is assigned.
     */
    private void switchBindEmailOrUnbindEmail() {
        AQLogUtil.iT(TAG, "switchBindEmailOrUnbindEmail tv_center_bind_email:" + mTvCenterBindEmail + ",email :" + mEmail);
        if (mTvCenterBindEmail != null) {
            if (TextUtils.isEmpty(mEmail)) {
                mTvCenterBindEmail.setVisibility(View.VISIBLE);
            } else {
                mTvCenterBindEmail.setVisibility(View.GONE);
            }
        }
    }

    private void openImageChooserActivity() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), AQConstants.FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * An inner class so it can call the activity's methods; each broadcast re-runs getBindInfo,
     * which may send a new email request, and reapplies the password entry's visibility from the
     * stored bind state.
     */
    public class BindGameAccountBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //重新判断状态
            getBindInfo();
            //只有绑定了游戏账号才能修改密码
            if (mTvCenterChangePassword != null) {
                long bindState = SPAccountUtils.getBindState(UserCenterActivity.this);
                boolean bindGame = AQCommonUtils.isBindGame(bindState);
                mTvCenterChangePassword.setVisibility(bindGame ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code is handled by its own if block, so one result can reach the chooser
        // handling and any login API whose code matches.
        super.onActivityResult(requestCode, resultCode, data);

        AQLogUtil.iT(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:" + data);
        if (requestCode == AQConstants.FILE_CHOOSER_RESULT_CODE) {
            // A chooser result with no pending callback has nothing to answer.
            if (null == mValueCallback && null == mFilePathCallback) {
                return;
            }

            // The Uri stays null on cancel or when no data comes back, and passing null still
            // releases the page's pending chooser.
            Uri resultUri = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                resultUri = data.getData();
            }
            if (mFilePathCallback != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
                //5.0以下
            } else if (mValueCallback != null) {
                mValueCallback.onReceiveValue(resultUri);
                mValueCallback = null;
            }
        }

        // Forwards sign-in results to the matching third-party login API; codes matching none of
        // the checks are ignored.
        if (requestCode == AQConstants.FB_REQUEST_CODE) {
            FBLoginApi.getInstance(this).onFbActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == AQConstants.TT_REQUEST_CODE) {
            TwitterLoginApi.getInstance(this).onTwitterActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == AQConstants.GG_REQUEST_CODE) {
            GoogleLoginApi.getInstance(this).onGoogleActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == AQConstants.VK_REQUEST_CODE) {
            VKLoginApi.getInstance(this).onVkActivityResult(requestCode, resultCode, data);
        }
        //Line
        if (requestCode == AQConstants.LINE_REQUEST_CODE) {
            LineLoginApi.getInstance().onLineActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the Uri array for the API 21+ callback. For example, picking three images that arrive
     * only as clip data gives an array of length 3, while a result with a data string gives a
     * one-element array; when both are present, the data-string array replaces the clip-data
     * array. A result other than RESULT_OK, or a null intent, passes null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        AQLogUtil.iT(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode + ",intent:" + intent);
        if (requestCode != AQConstants.FILE_CHOOSER_RESULT_CODE || mFilePathCallback == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        mFilePathCallback.onReceiveValue(results);
        // Clearing the field ensures a later result is not delivered to a callback that has
        // already been answered.
        mFilePathCallback = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AQUniR.getViewID(this, V_TV_CENTER_CHANGE_PASSWORD)) {
            // Even when a game account is bound and the entry is visible, the dialog opens only
            // after a non-empty email is known.
            if (TextUtils.isEmpty(mEmail)) {//未绑定邮箱不允许修改密码
                AQLogUtil.iT(TAG, "\u672a\u7ed1\u5b9a\u90ae\u7bb1");
                Toast.makeText(UserCenterActivity.this, getString(AQUniR.getStringId(UserCenterActivity.this, "account_center_unbind_email_phone")), Toast.LENGTH_SHORT).show();
            } else {
                AQAccountChangePasswordDialog dialog = new AQAccountChangePasswordDialog(UserCenterActivity.this);
                dialog.show();
            }
        } else if (id == AQUniR.getViewID(this, V_TV_CENTER_LOGOUT)) {
            switchAccount();

        } else if (id == AQUniR.getViewID(this, V_IMAGE_ACCOUNT_BACK)) {
            finish();

        } else if (id == AQUniR.getViewID(this, V_BTN_LEFT)) {
            AQLogUtil.iT(TAG, "btn_left");
            // With the plugin, the left button opens the plugin's own service screen and leaves
            // the tab selection unchanged; without it, the button switches to the web panel that
            // loadService has already loaded.
            if (AQService.getInstance().supportService()) {
                AQService.getInstance().showService(this);
            } else {
                mBtnLeft.setSelected(true);
                mBtnRight.setSelected(false);
                mLayoutGameAccount.setVisibility(View.GONE);
                mWbService.setVisibility(View.VISIBLE);
            }

        } else if (id == AQUniR.getViewID(this, V_BTN_RIGHT)) {
            AQLogUtil.iT(TAG, "btn_right");
            // The right button only switches panels back to the game-account view and sends no
            // request.
            mBtnLeft.setSelected(false);
            mBtnRight.setSelected(true);
            mLayoutGameAccount.setVisibility(View.VISIBLE);
            mWbService.setVisibility(View.GONE);

        } else if (id == AQUniR.getViewID(this, V_TV_CENTER_BIND_ACCOUNT)) {
            //绑定游戏账号
            SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_SHOW_BIND);
            // Submits the show-bind event before opening the bind dialog.
            BdAccountDialog bdAccountDialog = new BdAccountDialog(this);
            bdAccountDialog.show();

        } else if (id == AQUniR.getViewID(this, V_TV_CENTER_BIND_EMAIL)) {
            //绑定或修改邮箱
            AQAccountBdEmailDialog aqAccountBdEmailDialog = new AQAccountBdEmailDialog(this);
            aqAccountBdEmailDialog.show();

        } else if (id == AQUniR.getViewID(this, V_TV_ACCOUNT_CENTER_NETWORK)) {
            //进入网络检测页面
            enterNetworkCheckPage();

        }else if(id == AQUniR.getViewID(this, V_TV_CENTER_CREATOR_CODE)){
            //创作者码
            if(AQAccountUtils.isNotDoubleTap()){
                AQLogUtil.iT(TAG,"\u8fde\u7eed\u70b9\u51fb:");
                return;
            }
            queryCreatorCode();

        } else if (id == AQUniR.getViewID(this, V_TV_CENTER_ACCOUNT_SECURITY)) {

            AccountSecurityDialog dialog = new AccountSecurityDialog(UserCenterActivity.this);
            dialog.show();
        }
    }

    /**
     * Reads three stored values and passes them as uid, auth token, login token, in that order. A
     * bound result opens the bound dialog; an unbound result shows the popup message as a toast
     * when needShowPopup() is true and then opens the bind dialog; an error shows the returned
     * message.
     */
    private void queryCreatorCode() {
        String uid = SPAccountUtils.getLoginUid(this);
        String ckToken = SPAccountUtils.getLoginToken(this);
        String token = SPAccountUtils.getToken(this);

        CreatorCodeManager.getInstance(this).query(uid, token,ckToken, new QueryCreatorCodeCallback() {
            @Override
            public void alreadyBound(CreatorCodeData data) {
                //已绑定
                new BoundCreatorCodeDialog(UserCenterActivity.this,data).show();
            }

            @Override
            public void unBound(CreatorCodeData data) {
                //是否展示后台配置的弹窗
                if(data.needShowPopup()){
                    AQLogUtil.iT(TAG,"\u5f39\u7a97:"+data.popupMessage);
                    Toast.makeText(UserCenterActivity.this,data.popupMessage,Toast.LENGTH_SHORT).show();
                }
                //进入绑定页面
                new BindCreatorCodeDialog(UserCenterActivity.this,data).show();
            }

            @Override
            public void error(String code,String message) {
                AQLogUtil.iT(TAG,"code:"+code+",message:"+message);
                //查询错误
                Toast.makeText(UserCenterActivity.this,message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void switchAccount() {
        // Submits event code 2019 before checking the bind state, so it is sent on every logout
        // click.
        SubmitEventUtil.submitOrSaveData(2019);

        long bindState = SPAccountUtils.getBindState(this);
        // Any positive bind state counts as bound here and goes straight to logout; for example, 0
        // opens the tips dialog instead.
        if (bindState > 0) {
            AQLogUtil.iT(TAG, "\u5df2\u7ed1\u5b9a\u8d26\u53f7\uff0c\u5207\u6362\u8d26\u53f7");
            logout();
        } else {
            //未绑定时先提示
            switchAccountTips();
        }
    }

    private void switchAccountTips() {
        // The dialog receives mForcedBind when it is built, so if queryForcedBind has not answered
        // yet it gets the default true; only onLogout acts here, by closing this screen.
        final SwitchAccountTipsDialog switchAccountTipsDialog = new SwitchAccountTipsDialog(this, mForcedBind);
        switchAccountTipsDialog.show();
        switchAccountTipsDialog.setListener(new SwitchAccountTipsDialog.ILogoutTipsListener() {
            @Override
            public void onLogout() {
                //关闭页面
                UserCenterActivity.this.finish();
            }

            @Override
            public void onBind() {
            }

            @Override
            public void onClosed() {
            }
        });
    }

    /**
     * In order: sets the isLogoutSucc flag, sends a logout user callback, logs out of third-party
     * SDKs, resets the bind state to 0 and finishes the screen.
     */
    private void logout() {
        SPStoreUtil.setBoolean(this, "isLogoutSucc", true);

        UserResult userResult = new UserResult();
        userResult.code = UserResult.USER_RESULT_LOGOUT;
        AQAccountCenter.getInstance().sendUserCallback(userResult);

        //三方登录的退出登录
        CKAccountManager.getInstance().logoutThirdSdk(this);

        SPAccountUtils.setBindState(this, 0L);
        // Looks up a stored username under a key equal to the login uid; when it is empty, the
        // stored user token key is removed before finishing.
        String userName = SPAccountUtils.getString(this, SPAccountUtils.getLoginUid(this), "");

        if (TextUtils.isEmpty(userName)) {
            SPAccountUtils.remove(this, SPAccountUtils.ACCOUNT_USER_TOKEN_KEY);
            finish();
        } else {
            finish();
        }
    }

    /**
     * 查询是否需要强制绑定账号
     * 不需要强制绑定 = 0
     * 其他值需要绑定
     */
    private void queryForcedBind() {
        // A response code of 0 clears mForcedBind and any other code sets it; onError leaves the
        // current value, which is the default true if no response ever arrives.
        String currentUid = SPAccountUtils.getLoginUid(this);
        NetApiClient.isForcedBind(currentUid, new GsonCallback() {
            @Override
            public void onResponse(ResponseResult response, int id) {
                int code = response.result.code;
                if (code == 0) {
                    mForcedBind = false;
                } else {
                    mForcedBind = true;
                }
            }

            @Override
            public void onError(Call request, Exception e, int id) {
            }
        });
    }

    /**
     * 重写回退事件
     */
    @Override
    public void onBackPressed() {
        // Back steps through the web page's history while the WebView is visible and has history;
        // otherwise the default handling finishes the activity.
        if (mWbService != null && mWbService.getVisibility() == View.VISIBLE && mWbService.canGoBack()) {
            mWbService.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void enterNetworkCheckPage() {
        // The network test page is opened by AQSDK with this activity as its context.
        AQSDK.getInstance().showNetworkTestPage(UserCenterActivity.this);
    }

}
