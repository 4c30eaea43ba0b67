/*
 * Shows the account registration form: it collects a username, password, email and emailed
 * verification code, checks them locally, and sends a registration request. When the request
 * succeeds, the code stores the new account and reports a login to the SDK. The get-code link
 * sends its own request and, on success, starts a countdown that timeRunnable drives on handler;
 * dismiss() cancels that countdown. Closing the form or pressing back reopens the login dialog,
 * reusing its static INSTANCE when it is set.
 */
package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.a.q.aq.accounts.constants.AccountConstants;
import com.a.q.aq.accounts.AQAccountCenter;
import com.a.q.aq.accounts.base.AccountBaseDialog;
import com.a.q.aq.accounts.callback.GsonCallback;
import com.a.q.aq.accounts.domain.ResponseResult;
import com.a.q.aq.accounts.domain.UserResult;
import com.a.q.aq.accounts.nets.NetApiClient;
import com.a.q.aq.accounts.utils.AQAccountUtils;
import com.a.q.aq.accounts.utils.AQCommonUtils;
import com.a.q.aq.accounts.utils.MD5;
import com.a.q.aq.accounts.utils.SPAccountUtils;
import com.a.q.aq.plugins.AQAppEvents;
import com.a.q.aq.plugins.AQClient;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQGameState;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.a.q.aq.utils.net.SubmitEventUtil;

import okhttp3.Call;

public class RegisterAQAccountDialog extends AccountBaseDialog {

    protected static final String TAG = "RegisterDialog";

    private ImageView mIvRegisterGameClose;//关闭
    private EditText etUsername;//用户名
    private EditText etPassword;//密码
    private EditText etEmail;//邮箱
    private EditText etCode;//验证码
    private TextView mTvRegisterGetCode;//获取验证码
    private TextView mTvRegisterUserPolicy;//游戏服务协议
    private TextView mTvRegisterPrivacyPolicy;//隐私政策
    private Button btnRegister;//注册按钮
    private CheckBox cbAgreeTerms;//同意

    /**
     * Raw policy URLs read from string resources. Each link click replaces the value with the
     * result of AQCommonUtils.getRealUrl, so a second click passes the already converted value
     * back in.
     */
    private String mServiceUrl;
    private String mPrivacyUrl;

    /**
     * Holds the last password that registerAccount read; the network callback uses its own final
     * parameter instead.
     */
    private String password;

    //倒计时
    private int time = 60;
    /**
     * The countdown value time starts at 60. A Handler made with no arguments binds to the Looper
     * of the thread that builds the dialog, so timeRunnable runs on that thread.
     */
    private Handler handler = new Handler();


    /**
     * Each run takes one off time. For example, the first run after a successful code request
     * makes time 59, shows 59 followed by the again text, keeps the link disabled and reposts
     * itself 1000 ms later. The sixtieth run reaches 0, resets time to 60, restores the plain
     * get-code text, re-enables the link and stops reposting, about 60 seconds in all.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            time--;

            if (time == 0) {
                time = 60;
                int id = AQUniR.getStringId(mContext, "account_get_Verification_code");
                mTvRegisterGetCode.setText(mContext.getString(id));
                mTvRegisterGetCode.setEnabled(true);
            } else {
                int id = AQUniR.getStringId(mContext, "account_get_Verification_code_again");
                mTvRegisterGetCode.setText(time + mContext.getString(id));
                mTvRegisterGetCode.setEnabled(false);
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing pending callbacks stops the countdown, which would otherwise keep reposting
        // itself and updating the link after the dialog is gone.
        handler.removeCallbacks(timeRunnable);
    }

    /**
     * The same Activity passed to the base constructor, kept for the preference writes after
     * registration that take an Activity.
     */
    private Activity mActivity;


    public RegisterAQAccountDialog(Activity context) {
        super(context);
        mActivity = context;
    }

    //关闭注册界面
    private void closed() {
        // Dismissal runs on the main thread no sooner than 100 ms later. When the callback itself
        // runs on the main thread, the rest of the success handler, including the preference
        // writes and the user callback, finishes first.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AQLogUtil.iT(TAG, "dismiss");
                dismiss();
            }
        }, 100);
    }


    protected int getLayoutId() {
        return AQUniR.getLayoutId(mContext, "aq_dialog_account_register_game_account");
    }

    protected void initView() {
        AQGameState.gameLastState = "enroll";
        mServiceUrl = mContext.getResources().getString(AQUniR.getStringId(mContext, "service_url"));
        mPrivacyUrl = mContext.getResources().getString(AQUniR.getStringId(mContext, "privacy_url"));

        //用户关闭注册界面
        mIvRegisterGameClose = rootView.findViewById(AQUniR.getViewID(mContext, "iv_register_game_close"));
        etUsername = rootView.findViewById(AQUniR.getViewID(mContext, "et_register_username"));
        etPassword = rootView.findViewById(AQUniR.getViewID(mContext, "et_register_password"));
        etEmail = rootView.findViewById(AQUniR.getViewID(mContext, "et_register_email"));
        etCode = rootView.findViewById(AQUniR.getViewID(mContext, "et_register_code"));
        mTvRegisterGetCode = rootView.findViewById(AQUniR.getViewID(mContext, "tv_register_getcode"));
        mTvRegisterUserPolicy = rootView.findViewById(AQUniR.getViewID(mContext, "tv_register_user_policy"));
        mTvRegisterPrivacyPolicy = rootView.findViewById(AQUniR.getViewID(mContext, "tv_register_privacy_policy"));
        etPassword.setTypeface(Typeface.SANS_SERIF);
        cbAgreeTerms = rootView.findViewById(AQUniR.getViewID(mContext, "cb_register_terms"));
        btnRegister = rootView.findViewById(AQUniR.getViewID(mContext, "bt_register_game_confirm"));
        // Each policy link is hidden when its URL string resource is empty.
        mTvRegisterUserPolicy.setVisibility(TextUtils.isEmpty(mServiceUrl) ? View.GONE : View.VISIBLE);
        mTvRegisterPrivacyPolicy.setVisibility(TextUtils.isEmpty(mPrivacyUrl) ? View.GONE : View.VISIBLE);
        initListener();
    }

    private void initListener() {
        //获取验证码
        mTvRegisterGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });

        //关闭注册界面
        mIvRegisterGameClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses this form and returns to login: the existing static INSTANCE is shown
                // again if set, otherwise a new login dialog is built from mContext.
                dismiss();
                if (AQAccountLoginDialogAccount.INSTANCE != null) {
                    AQAccountLoginDialogAccount.INSTANCE.show();
                } else {
                    AQAccountLoginDialogAccount loginDialog = new AQAccountLoginDialogAccount(mContext);
                    loginDialog.show();
                }

            }
        });

        //注册按钮
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerAccount();
            }
        });

        //跳到游戏服务协议
        mTvRegisterUserPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mServiceUrl = AQCommonUtils.getRealUrl(mContext, mServiceUrl);
                AQClient.getInstance().showWV(mContext, mServiceUrl);
            }
        });
        //跳到游戏隐私协议
        mTvRegisterPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPrivacyUrl = AQCommonUtils.getRealUrl(mContext, mPrivacyUrl);
                AQClient.getInstance().showWV(mContext, mPrivacyUrl);
            }
        });
    }

    //注册游戏账号
    private void registerAccount() {
        // Checks run in a fixed order: terms box, username present, username format, password
        // present, password format, email format, code present. The first failure shows its toast
        // and returns without sending anything.
        if (!cbAgreeTerms.isChecked()) {
            int id = AQUniR.getStringId(mContext, "account_agree_clause");
            Toast.makeText(mContext, mContext.getString(id), Toast.LENGTH_SHORT).show();
            return;
        }
        String userName = etUsername.getText().toString();
        password = etPassword.getText().toString();
        String email = etEmail.getText().toString();
        String code = etCode.getText().toString();

        if (TextUtils.isEmpty(userName)) {
            int id = AQUniR.getStringId(mContext, "account_login_username_hint");
            Toast.makeText(mContext, mContext.getString(id), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!AQCommonUtils.checkRegisterUserName(userName)) {
            int id = AQUniR.getStringId(mContext, "account_register_account_tips");
            Toast.makeText(mContext, mContext.getString(id), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            int id = AQUniR.getStringId(mContext, "account_modify_password_empty");
            Toast.makeText(mContext, mContext.getString(id), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!AQCommonUtils.checkPassword(password)) {
            int id = AQUniR.getStringId(mContext, "account_modify_password_format_incorrect");
            Toast.makeText(mContext, mContext.getString(id), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!AQCommonUtils.checkEmail(email)) {
            int id = AQUniR.getStringId(mContext, "account_enter_email");
            Toast.makeText(mContext, mContext.getString(id), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(code)) {
            int id = AQUniR.getStringId(mContext, "account_modify_password_email_code_hint");
            Toast.makeText(mContext, mContext.getString(id), Toast.LENGTH_SHORT).show();
            return;
        }

        // The request goes out only when netWrokErrToast() returns false.
        if (!netWrokErrToast()) {
            registerGameAccount(userName, password, email, code);
        }
    }

    //获取邮箱验证码
    private void getCode() {
        // Here the email is trimmed before the format check and the request, which registerAccount
        // does not do.
        final String email = etEmail.getText().toString().trim();
        if (!AQCommonUtils.checkEmail(email)) {//检查是否为正确的邮箱格式
            int id = AQUniR.getStringId(mContext, "account_center_emial_format_incorrect");
            Toast.makeText(mContext, mContext.getString(id), Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabling the link before the request blocks repeated taps while the request is in
        // flight. The failure and error branches re-enable it, and on success the countdown keeps
        // it disabled until it ends.
        mTvRegisterGetCode.setEnabled(false);
        NetApiClient.getEmailVerificationCode(email, new GsonCallback() {
            @Override
            public void onResponse(ResponseResult response, int id) {
                int errorCode = response.result.code;
                if (errorCode == NetApiClient.SUCCESS_CODE) {
                    int stringId = AQUniR.getStringId(mContext, "account_send_email_code_success");
                    String successHint = mContext.getString(stringId);
                    Toast.makeText(mContext, successHint, Toast.LENGTH_SHORT).show();
                    handler.post(timeRunnable);
                } else {
                    // The mapped message is only logged; the toast shows the server's own msg
                    // text.
                    String errMsg = NetApiClient.getErrorMsg(mContext, errorCode);
                    AQLogUtil.iT(TAG, errMsg + "");
                    mTvRegisterGetCode.setEnabled(true);
                    Toast.makeText(mContext, response.result.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mTvRegisterGetCode.setEnabled(true);
            }
        });
    }


    /**
     * Records a register event, then sends the registration with the password MD5-hashed. On
     * success the callback records a success event, saves the account through AQAccountUtils with
     * the password as typed, schedules dismissal, writes the account details and tokens to
     * preferences and reports a login.
     */
    private void registerGameAccount(String username, final String password, String email, String code) {

        //数据埋点
        SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_GAME_REGISTER);

        NetApiClient.registerGameAccount(username, MD5.md5(password), email, code, new GsonCallback() {
            @Override
            public void onResponse(ResponseResult response, int id) {
                String errMsg = "";
                int errorCode = response.result.code;
                if (errorCode == NetApiClient.SUCCESS_CODE) {//注册成功
                    AQAppEvents.getInstance().register(response.user.userId);
                    //数据埋点
                    SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_GAME_REGISTER_SUC);
                    //保存游戏账号
                    AQAccountUtils.saveUsers(mContext, response.user.username, password);
                    //关闭注册界面
                    closed();
                    //保存默认账号
                    SPAccountUtils.setString(mContext, response.user.userId, response.user.username);
                    // The default account's name, email, session token and password are stored
                    // next to the userId-to-username entry written just above.
                    SPAccountUtils.setUsername(mContext, response.user.username);
                    SPAccountUtils.setEmail(mContext, response.user.email);
                    SPAccountUtils.setToken(mContext, response.session.token);
                    SPAccountUtils.setPassword(mContext, password);
                    // The login uid, login token and bind state are written with the Activity; the
                    // earlier values are written with mContext.
                    SPAccountUtils.setLoginUid(mActivity, response.user.userId);
                    SPAccountUtils.setLoginToken(mActivity, response.session.loginToken);
                    SPAccountUtils.setBindState(mActivity, response.user.bindState);

                    // Bind state is stored a second time under the key bindstate and then passed
                    // to AQSDK.
                    SPStoreUtil.setLong(mActivity, "bindstate", response.user.bindState);
                    AQSDK.getInstance().onBindResult(response.user.bindState);
                    // Clears isLogoutSucc, the same flag that SwitchAccountTipsDialog sets to true
                    // when the player logs out to switch account.
                    SPStoreUtil.setBoolean(mActivity, "isLogoutSucc", false);

                    //封装账号信息
                    UserResult userResult = new UserResult();
                    // The result is built as a login success, and its username field carries the
                    // server's userId, not the account name.
                    userResult.code = UserResult.USER_RESULT_LOGIN_SUC;
                    userResult.username = response.user.userId;
                    userResult.token = response.session.token;
                    userResult.number = response.user.bindTipsLoginCount;
                    userResult.time = response.user.bindTipsTime;
                    AQLogUtil.iT(TAG, "userResult.username:" + userResult.username);
                    AQAppEvents.getInstance().login(userResult.username);
                    AQAccountCenter.getInstance().sendUserCallback(userResult);

                } else {
                    // The mapped error text goes only into the event record, with the numeric code
                    // as a string; the player sees the server's msg.
                    errMsg = NetApiClient.getErrorMsg(mContext, errorCode);
                    AQLogUtil.iT(TAG, "登陆错误信息：" + response.result.msg);
                    //数据埋点
                    SubmitEventUtil.submitOrSaveData(null, 114, null,
                            errorCode + "", errMsg, null);

                    Toast.makeText(mContext, response.result.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                //数据埋点
                SubmitEventUtil.submitOrSaveData(null, 114, null,
                        null, "网络异常", null);
                // A network failure records an event with no code and shows the shared
                // network-error toast, and the form stays open.
                showNetWrokErrToast();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back runs the default handling, dismisses the form and then reopens the login dialog,
        // the same way the close icon does.
        super.onBackPressed();
        dismiss();
        if (AQAccountLoginDialogAccount.INSTANCE != null) {
            AQAccountLoginDialogAccount.INSTANCE.show();
        } else {
            AQAccountLoginDialogAccount loginDialog = new AQAccountLoginDialogAccount(mContext);
            loginDialog.show();
        }
    }
}
