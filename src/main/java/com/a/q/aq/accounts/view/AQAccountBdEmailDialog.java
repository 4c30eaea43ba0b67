/*
 * Reads an email and a mailed code, and checks the email's form and then the network before either
 * button acts. The get-code button hands the email to EmailCodeSender, while confirm posts the
 * bind with the stored username and token. The email is saved locally and RECEIVER_BIND_EMAIL is
 * broadcast only after the server accepts; a refusal leaves the dialog open with the server's
 * message.
 */
package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.a.q.aq.accounts.base.AccountBaseDialog;
import com.a.q.aq.accounts.callback.GsonCallback;
import com.a.q.aq.accounts.domain.ResponseResult;
import com.a.q.aq.accounts.nets.NetApiClient;
import com.a.q.aq.accounts.utils.AQCommonUtils;
import com.a.q.aq.accounts.utils.AQConstants;
import com.a.q.aq.accounts.utils.SPAccountUtils;
import com.a.q.aq.utils.AQUniR;

import okhttp3.Call;

/**
 * Binds an email to the game account logged in, with a code mailed to it; then tells the user
 * center to refresh.
 */
public class AQAccountBdEmailDialog extends AccountBaseDialog implements View.OnClickListener {

    /**
     * The address to bind and the code the user received there.
     */
    private EditText mEtEmail, mEtCode;
    /**
     * Drives the get-code button and its countdown; created in initView.
     */
    private EmailCodeSender mCodeSender;

    public AQAccountBdEmailDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AQUniR.getLayoutId(mContext, "aq_dialog_account_bind_email");
    }

    @Override
    protected void initView() {
        mEtEmail = rootView.findViewById(AQUniR.getViewID(mContext, "et_bd_email"));
        mEtCode = rootView.findViewById(AQUniR.getViewID(mContext, "et_bd_email_code"));
        TextView getCode = rootView.findViewById(AQUniR.getViewID(mContext, "tv_bd_email_getcode"));
        // The sender keeps the button so it can disable it and relabel it during the countdown.
        mCodeSender = new EmailCodeSender(getCode);
        getCode.setOnClickListener(this);
        rootView.findViewById(AQUniR.getViewID(mContext, "bt_bd_email_confirm")).setOnClickListener(this);
        rootView.findViewById(AQUniR.getViewID(mContext, "iv_bd_email_close")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close is handled first, so it works even with an empty or malformed email.
        if (id == AQUniR.getViewID(mContext, "iv_bd_email_close")) {
            dismiss();
            return;
        }
        final String email = mEtEmail.getText().toString().trim();
        // Both get-code and confirm need an email that checkEmail accepts, so this check comes
        // before either branch.
        if (!AQCommonUtils.checkEmail(email)) {
            toast(mContext.getString(AQUniR.getStringId(mContext, "account_center_emial_format_incorrect")));
        } else if (netWrokErrToast()) {
            return;
        } else if (id == AQUniR.getViewID(mContext, "tv_bd_email_getcode")) {
            mCodeSender.send(email);
        } else if (TextUtils.isEmpty(mEtCode.getText().toString().trim())) {
            toast(mContext.getString(AQUniR.getStringId(mContext, "account_modify_password_email_code_hint")));
        } else {
            // The trimmed email and code go with the stored username and token that identify the
            // account.
            NetApiClient.bindEmail(SPAccountUtils.getUsername(mContext), SPAccountUtils.getToken(mContext), email,
                    mEtCode.getText().toString().trim(), new GsonCallback() {
                        @Override
                        public void onResponse(ResponseResult response, int id) {
                            if (response.success()) {
                                // The local email changes only after the server accepts, so a
                                // refused bind leaves the stored value as it was.
                                SPAccountUtils.setEmail(mContext, email);
                                toast(mContext.getString(AQUniR.getStringId(mContext, "account_bind_success")));
                                mContext.sendBroadcast(new Intent(AQConstants.RECEIVER_BIND_EMAIL));
                                dismiss();
                            } else {
                                // On refusal the dialog stays open with the typed values kept.
                                toast(response.result.msg);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showNetWrokErrToast();
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Dismiss follows the base back handling.
        super.onBackPressed();
        dismiss();
    }
}
