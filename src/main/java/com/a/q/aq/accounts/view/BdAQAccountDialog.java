/*
 * Lets the user bind the account saved at login (its uid and token) to an account name, password
 * and email, the email confirmed by a code sent to it. initView reads the policy URLs, finds the
 * views and wires the click handlers. getCode checks the email, requests a code, and on success
 * starts a one-second countdown that runs on a main-thread Handler and shares the time counter.
 * bind checks the inputs, sends the request, and on success writes the returned user data to
 * preferences, notifies listeners and closes the dialog after a short delay. dismiss cancels any
 * pending countdown tick so the button is not updated after close.
 */
package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.content.Intent;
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
import com.a.q.aq.accounts.base.AccountBaseDialog;
import com.a.q.aq.accounts.callback.BindAccountCallBack;
import com.a.q.aq.accounts.callback.GsonCallback;
import com.a.q.aq.accounts.domain.ResponseResult;
import com.a.q.aq.accounts.nets.NetApiClient;
import com.a.q.aq.accounts.utils.AQAccountUtils;
import com.a.q.aq.accounts.utils.AQCommonUtils;
import com.a.q.aq.accounts.utils.AQConstants;
import com.a.q.aq.accounts.utils.MD5;
import com.a.q.aq.accounts.utils.SPAccountUtils;
import com.a.q.aq.plugins.AQAppEvents;
import com.a.q.aq.plugins.AQClient;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.a.q.aq.utils.net.SubmitEventUtil;

import okhttp3.Call;

/**
 * The layout is named by getLayoutId, and initView fills the view fields from rootView, which the
 * base dialog supplies.
 */
public class BdAQAccountDialog extends AccountBaseDialog {
    private final String TAG = BdAQAccountDialog.class.getSimpleName();

    private ImageView mIvBindAyxClose; // 关闭按钮
    private EditText mEtBindAyxAccount; // 帐号输入框
    private EditText mEtBindAyxPassword; // 密码输入框
    private EditText mEtBindAyxEmail; // 邮箱输入框
    private EditText mEtBindAyxCode; // 验证码输入框
    private TextView mBtBindAyxGetCode; // 获取验证码按钮
    private Button mBtBindConfirm; // 绑定按钮
    private TextView mTvBindUserPolicy;    //用户协议
    private TextView mTvBindPrivacyPolicy;    //隐私政策
    private CheckBox mCbBindTerms;    //同意条文

    private String mServiceUrl;//服务条款
    private String mPrivacyUrl;//隐私协议
    /**
     * Becomes true only when a successful bind moves the stored bind state from 0 to a positive
     * value. It is reset to false when the user closes the dialog and is passed to bindSuccess.
     */
    private Boolean isFirstBind = false;
    private BindAccountCallBack bindAccountCallBack;//绑定回调

    public BdAQAccountDialog(Activity context) {
        super(context);
    }

    public BindAccountCallBack getBindAccountCallBack() {
        return bindAccountCallBack;
    }

    public void setBindAccountCallBack(BindAccountCallBack bindAccountCallBack) {
        this.bindAccountCallBack = bindAccountCallBack;
    }

    @Override
    protected int getLayoutId() {
        return AQUniR.getLayoutId(mContext, "aq_dialog_account_bind_ayxaccount");
    }

    @Override
    protected void initView() {
        // Each URL is read once from string resources. An empty value hides the matching link
        // below.
        mServiceUrl = mContext.getResources().getString(AQUniR.getStringId(mContext, "service_url"));
        mPrivacyUrl = mContext.getResources().getString(AQUniR.getStringId(mContext, "privacy_url"));
        AQLogUtil.iT(TAG, "privacy_url:" + mPrivacyUrl);
        mIvBindAyxClose = rootView.findViewById(AQUniR.getViewID(mContext, "iv_bind_ayx_close"));
        mEtBindAyxAccount = rootView.findViewById(AQUniR.getViewID(mContext, "et_bind_ayx_account"));
        mEtBindAyxPassword = rootView.findViewById(AQUniR.getViewID(mContext, "et_bind_ayx_password"));
        mEtBindAyxEmail = rootView.findViewById(AQUniR.getViewID(mContext, "et_bind_ayx_email"));
        mEtBindAyxCode = rootView.findViewById(AQUniR.getViewID(mContext, "et_bind_ayx_code"));
        mBtBindAyxGetCode = rootView.findViewById(AQUniR.getViewID(mContext, "bt_bind_ayx_getcode"));
        mBtBindConfirm = rootView.findViewById(AQUniR.getViewID(mContext, "bt_bind_confirm"));
        // Sets the password field's face to sans-serif explicitly.
        mEtBindAyxPassword.setTypeface(Typeface.SANS_SERIF);
        mTvBindUserPolicy = rootView.findViewById(AQUniR.getViewID(mContext, "tv_bind_user_policy"));
        mTvBindPrivacyPolicy = rootView.findViewById(AQUniR.getViewID(mContext, "tv_bind_privacy_policy"));
        mCbBindTerms = rootView.findViewById(AQUniR.getViewID(mContext, "cb_bind_terms"));

        mTvBindUserPolicy.setVisibility(TextUtils.isEmpty(mServiceUrl) ? View.GONE : View.VISIBLE);
        mTvBindPrivacyPolicy.setVisibility(TextUtils.isEmpty(mPrivacyUrl) ? View.GONE : View.VISIBLE);

        initListener();
    }

    private void initListener() {
        /**
         * 获取验证码
         */
        mBtBindAyxGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCode();
            }
        });

        /**
         * 绑定
         */
        mBtBindConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });

        /**
         * 关闭绑定
         */
        mIvBindAyxClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without binding resets the first-bind flag and reports bindFail. It also
                // dismisses BdAccountDialog.INSTANCE when one exists, so both dialogs go away
                // together.
                isFirstBind = false;
                dismiss();//返回
                if (getBindAccountCallBack() != null)
                    getBindAccountCallBack().bindFail();

                if (BdAccountDialog.INSTANCE != null)
                    BdAccountDialog.INSTANCE.dismiss();
            }
        });

        mTvBindUserPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The converted URL is written back into the field, so a later click passes the
                // already converted URL through getRealUrl again.
                mServiceUrl = AQCommonUtils.getRealUrl(mContext, mServiceUrl);
                AQClient.getInstance().showWV(mContext, mServiceUrl);
            }
        });

        mTvBindPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPrivacyUrl = AQCommonUtils.getRealUrl(mContext, mPrivacyUrl);
                AQClient.getInstance().showWV(mContext, mPrivacyUrl);
            }
        });
    }

    private void bind() {
        // Checks run in a fixed order: terms, account empty, account format, password empty,
        // password format, email format, code empty. The first failure shows its toast and
        // returns, so no request is sent.
        if (!mCbBindTerms.isChecked()) {
            /* 同意条款不能为空 */
            int stringId = AQUniR.getStringId(mContext, "account_agree_clause");
            Toast.makeText(mContext, mContext.getString(stringId), Toast.LENGTH_SHORT).show();
            return;
        }

        // The uid and token come from the stored login and are sent as they are, without any check
        // here.
        final String uid = SPAccountUtils.getLoginUid(mContext);
        final String token = SPAccountUtils.getLoginToken(mContext);

        String account = mEtBindAyxAccount.getText().toString().trim();
        final String password = mEtBindAyxPassword.getText().toString().trim();
        String email = mEtBindAyxEmail.getText().toString().trim();
        String verifyCode = mEtBindAyxCode.getText().toString();


        if (TextUtils.isEmpty(account)) {
            int stringId = AQUniR.getStringId(mContext, "account_login_username_hint");
            Toast.makeText(mContext, mContext.getString(stringId), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!AQCommonUtils.checkUserName(account)) {
            int stringId = AQUniR.getStringId(mContext, "account_account_wrong_format_tips");
            Toast.makeText(mContext, mContext.getString(stringId), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {/* 密码不能为空 */
            int stringId = AQUniR.getStringId(mContext, "account_modify_password_empty");
            Toast.makeText(mContext, mContext.getString(stringId), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!AQCommonUtils.checkPassword(password)) {
            /* 密码格式不符合规范 */
            int stringId = AQUniR.getStringId(mContext, "account_modify_password_format_incorrect");
            Toast.makeText(mContext, mContext.getString(stringId), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!AQCommonUtils.checkEmail(email)) {/* 邮箱格式不正确 */
            int stringId = AQUniR.getStringId(mContext, "account_enter_email");
            Toast.makeText(mContext, mContext.getString(stringId), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {/* 验证码不能为空 */
            int stringId = AQUniR.getStringId(mContext, "account_modify_password_email_code_hint");
            Toast.makeText(mContext, mContext.getString(stringId), Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the MD5 hash of the password goes to the server. The plain password stays in the
        // final local used below to save the account.
        NetApiClient.bindGameAccount(uid, token, account, MD5.md5(password), email, verifyCode, new GsonCallback() {

            @Override
            public void onResponse(ResponseResult responseResult, int id) {
                if (responseResult.result.code == NetApiClient.SUCCESS_CODE) {/* 绑定成功 */
                    AQLogUtil.iT(TAG, "绑定成功");
                    // This must run before setBindState below overwrites the stored value.
                    // Example: stored state 0 and response bindState 1 mark a first bind and log
                    // the event once. A stored state of 1 skips this.
                    if (responseResult.user.bindState > 0 && SPAccountUtils.getBindState(mContext) == 0) {
                        isFirstBind = true;
                        AQAppEvents.getInstance().setEvent("First_BindAccount");
                    }

                    AQAccountUtils.saveUsers(mContext,responseResult.user.username,password);

                    // Stores the new username under the uid as the key.
                    SPAccountUtils.setString(mContext, uid, responseResult.user.username); /* 绑定后使用新账号 */
                    SPAccountUtils.setEmail(mContext, responseResult.user.email);/*保存用户绑定的邮箱*/
                    SPAccountUtils.setBindState(mContext, responseResult.user.bindState);
                    // The same bind state is also kept as a long under "bindstate" in a second
                    // store.
                    SPStoreUtil.setLong(mContext, "bindstate", responseResult.user.bindState);
                    SPAccountUtils.setUsername(mContext, responseResult.user.username);
                    SPAccountUtils.setPassword(mContext, password);

                    String bind_success = mContext.getString(AQUniR.getStringId(mContext, "account_bind_success"));
                    Toast.makeText(mContext, bind_success, Toast.LENGTH_SHORT).show();

                    // Sends a broadcast with the RECEIVER_BIND_EMAIL action and no extras to tell
                    // receivers the bind changed.
                    Intent intent = new Intent(AQConstants.RECEIVER_BIND_EMAIL);
                    mContext.sendBroadcast(intent);
                    //绑定账号成功回调
                    AQSDK.getInstance().onBindResult(responseResult.user.bindState);
                    // Dismissal and the success callback come 100 ms later through closed. The
                    // success event is submitted right after this call.
                    closed();

                    SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_GAME_BIND_SUC);
                } else {
                    // A non-success code shows the server's message, logs a failure event and
                    // leaves the dialog open for another try.
                    Toast.makeText(mContext, responseResult.result.msg, Toast.LENGTH_SHORT).show();
                    SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_GAME_BIND_FAIL);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error shows the generic toast and logs a failure event. The dialog
                // stays open.
                showNetWrokErrToast();
                SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_GAME_BIND_FAIL);
            }
        });
    }


    /**
     * 获取验证码
     */
    private void getCode() {
        // The code is requested only for an email that passes checkEmail.
        final String email = mEtBindAyxEmail.getText().toString().trim();
        if (!AQCommonUtils.checkEmail(email)) {/* 邮箱格式不正确 */
            int stringId = AQUniR.getStringId(mContext, "account_email_incorrect");
            Toast.makeText(mContext, mContext.getString(stringId), Toast.LENGTH_SHORT).show();
            return;
        }
        // The button is disabled before the request so repeated taps cannot send more requests. It
        // is enabled again on a failed response, on an error, or when the countdown reaches zero.
        mBtBindAyxGetCode.setEnabled(false);


        /* 发送邮箱验证码 */
        NetApiClient.getEmailVerificationCode(email, new GsonCallback() {

            @Override
            public void onResponse(ResponseResult responseResult, int id) {
                int code = responseResult.result.code;
                if (code == NetApiClient.SUCCESS_CODE) {/* 发送成功 */
                    String toast = mContext.getString(AQUniR.getStringId(mContext, "account_send_email_code_success"));
                    Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
                    // Posting the runnable runs the first tick at once. That tick takes time from
                    // 60 to 59 and shows 59 followed by the "again" text.
                    mHandler.post(timeRunnable);
                } else {
                    NetApiClient.getErrorMsg(mContext, code);
                    mBtBindAyxGetCode.setEnabled(true);
                    Toast.makeText(mContext, responseResult.result.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mBtBindAyxGetCode.setEnabled(true);
            }
        });

    }

    /**
     * This counter is shared by every countdown tick. Code that reads or changes it must run on
     * the main thread, as the handler below does.
     */
    private int time = 60;/* 倒计时 */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable timeRunnable = new Runnable() {

        @Override
        public void run() {
            // Starting from 60, the ticks show 59 down to 1, one per second. The sixtieth tick
            // reaches 0, restores the label, re-enables the button and sets time back to 60 for
            // the next request.
            time--;
            if (time == 0) {
                time = 60;
                int stringId = AQUniR.getStringId(mContext, "account_get_Verification_code");
                mBtBindAyxGetCode.setText(mContext.getString(stringId));
                mBtBindAyxGetCode.setEnabled(true);
            } else {
                int stringId = AQUniR.getStringId(mContext, "account_get_Verification_code_again");
                mBtBindAyxGetCode.setText(time + mContext.getString(stringId));
                mBtBindAyxGetCode.setEnabled(false);
                // The tick schedules itself again one second later. The chain stops only when time
                // reaches 0 or dismiss removes it.
                mHandler.postDelayed(timeRunnable, 1000);
            }
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing the pending tick ends the countdown chain, so no tick touches the button after
        // the dialog is closed.
        mHandler.removeCallbacks(timeRunnable);
    }


    private void closed() {
        // Runs on the main looper after a 100 ms delay, even if the response callback was on
        // another thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                AQLogUtil.iT("RegisterDialog", "dismiss");
                dismiss();
                if (bindAccountCallBack != null)
                {
                    // The bind state is read from preferences at this point, so it is the value
                    // that bind saved just before.
                    bindAccountCallBack.bindSuccess(SPAccountUtils.getBindState(mContext), isFirstBind);
                }

            }
        }, 100);
    }

}
