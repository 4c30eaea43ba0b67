/*
 * Reads the old password, the new one twice and a mailed code, and validates them in a fixed
 * order. It then sends both passwords as MD5 digests, with the stored username, email and token.
 * The get-code button mails to the email already stored for the account, not to one typed here. On
 * success the plain new password replaces the stored one and is saved in the account list; on
 * refusal the server's message is shown.
 */
package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.a.q.aq.accounts.base.AccountBaseDialog;
import com.a.q.aq.accounts.callback.GsonCallback;
import com.a.q.aq.accounts.domain.ResponseResult;
import com.a.q.aq.accounts.nets.NetApiClient;
import com.a.q.aq.accounts.utils.AQAccountUtils;
import com.a.q.aq.accounts.utils.AQCommonUtils;
import com.a.q.aq.accounts.utils.MD5;
import com.a.q.aq.accounts.utils.SPAccountUtils;
import com.a.q.aq.utils.AQUniR;

import okhttp3.Call;

/**
 * Changes the password of the game account logged in: old password, new password twice and a
 * code mailed to the bound email.
 */
public class AQAccountChangePasswordDialog extends AccountBaseDialog implements View.OnClickListener {

    /**
     * The old, new and repeated passwords and the code; change reads each one trimmed.
     */
    private EditText mEtOld, mEtNew, mEtAgain, mEtCode;
    private EmailCodeSender mCodeSender;

    public AQAccountChangePasswordDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AQUniR.getLayoutId(mContext, "aq_dialog_account_change_password");
    }

    @Override
    protected void initView() {
        mEtOld = rootView.findViewById(AQUniR.getViewID(mContext, "et_change_old_password"));
        mEtNew = rootView.findViewById(AQUniR.getViewID(mContext, "et_change_new_password"));
        mEtAgain = rootView.findViewById(AQUniR.getViewID(mContext, "et_change_password_again"));
        mEtCode = rootView.findViewById(AQUniR.getViewID(mContext, "et_change_code"));
        TextView getCode = rootView.findViewById(AQUniR.getViewID(mContext, "tv_change_getcode"));
        // The code goes to the stored email, so the countdown button is all this dialog needs for
        // it.
        mCodeSender = new EmailCodeSender(getCode);
        getCode.setOnClickListener(this);
        rootView.findViewById(AQUniR.getViewID(mContext, "bt_change_confirm")).setOnClickListener(this);
        rootView.findViewById(AQUniR.getViewID(mContext, "iv_change_close")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Get-code skips the field checks and needs only a network.
        if (id == AQUniR.getViewID(mContext, "tv_change_getcode")) {
            if (!netWrokErrToast()) {
                mCodeSender.send(SPAccountUtils.getEmail(mContext));
            }
        } else if (id == AQUniR.getViewID(mContext, "bt_change_confirm")) {
            change();
        } else {
            dismiss();
        }
    }

    private void change() {
        String old = mEtOld.getText().toString().trim();
        final String password = mEtNew.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        // Holds the string resource name of the first failed check; null means every check passed.
        String tip = null;
        // The checks stop at the first failure: e.g. a valid new password with a different repeat
        // shows account_same_new_passwords even if the code is also empty.
        if (TextUtils.isEmpty(old) || TextUtils.isEmpty(password)) {
            tip = "account_modify_password_empty";
        } else if (!AQCommonUtils.checkPassword(password)) {
            tip = "account_modify_password_format_incorrect";
        } else if (!password.equals(mEtAgain.getText().toString().trim())) {
            tip = "account_same_new_passwords";
        } else if (TextUtils.isEmpty(code)) {
            tip = "account_modify_password_email_code_hint";
        }
        if (tip != null) {
            toast(mContext.getString(AQUniR.getStringId(mContext, tip)));
            return;
        }
        // The network is checked after the inputs, so field errors still show offline.
        if (netWrokErrToast()) {
            return;
        }
        // Final so the callback can save the account list under this same name.
        final String username = SPAccountUtils.getUsername(mContext);
        // As in the reset dialog, the new password's MD5 travels as user.b and the email as user.d.
        NetApiClient.changePassword(username, SPAccountUtils.getEmail(mContext), code, MD5.md5(old), MD5.md5(password),
                SPAccountUtils.getToken(mContext), new GsonCallback() {
                    @Override
                    public void onResponse(ResponseResult response, int id) {
                        if (response.success()) {
                            // The plain new password, not its digest, is what gets stored locally
                            // and in the saved account list.
                            SPAccountUtils.setPassword(mContext, password);
                            AQAccountUtils.saveUsers(mContext, username, password);
                            toast(mContext.getString(AQUniR.getStringId(mContext, "account_center_modify_password_title_success")));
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }
}
