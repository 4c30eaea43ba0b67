/*
 * Recovery begins with the account name and the characters of an image code fetched for that name.
 * Next first checks the image code, then asks for the account's binding with the same name and
 * code. The email or phone found goes to the reset dialog after its static mode is set. Any
 * refusal in either request shows the server's message and fetches a fresh image, through the
 * shared Reply base. Closing or back returns to the account login dialog.
 */
package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.a.q.aq.accounts.base.AccountBaseDialog;
import com.a.q.aq.accounts.callback.GsonCallback;
import com.a.q.aq.accounts.domain.ResponseResult;
import com.a.q.aq.accounts.nets.NetApiClient;
import com.a.q.aq.accounts.nets.okhttp.callback.BitmapCallback;
import com.a.q.aq.utils.AQUniR;

import okhttp3.Call;

/**
 * Forgot password, step 1: the account name and the code of an image. The server then tells the
 * email (or phone) bound to the account, and AQAccountResetPasswordDialog mails a code to it.
 */
public class AQAccountForgetPasswordDialog extends AccountBaseDialog implements View.OnClickListener {

    /** The name typed in the login dialog. */
    public static String sUsername;
    /**
     * The account name and the characters typed from the image.
     */
    private EditText mEtUsername, mEtCode;
    /**
     * Shows the image code; a tap fetches a new one.
     */
    private ImageView mIvCode;

    public AQAccountForgetPasswordDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AQUniR.getLayoutId(mContext, "aq_dialog_account_forget_password");
    }

    @Override
    protected void initView() {
        mEtUsername = rootView.findViewById(AQUniR.getViewID(mContext, "et_forget_username"));
        mEtCode = rootView.findViewById(AQUniR.getViewID(mContext, "et_forget_code"));
        mIvCode = rootView.findViewById(AQUniR.getViewID(mContext, "iv_forget_code"));
        mIvCode.setOnClickListener(this);
        rootView.findViewById(AQUniR.getViewID(mContext, "bt_forget_next")).setOnClickListener(this);
        rootView.findViewById(AQUniR.getViewID(mContext, "iv_forget_close")).setOnClickListener(this);
        // When the login dialog left a name, the first image loads at once.
        mEtUsername.setText(sUsername);
        if (!TextUtils.isEmpty(sUsername)) {
            loadImageCode();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AQUniR.getViewID(mContext, "iv_forget_code")) {
            loadImageCode();
        } else if (id == AQUniR.getViewID(mContext, "bt_forget_next")) {
            next();
        } else {
            back();
        }
    }

    /**
     * Returns the trimmed name and, when it is empty, also shows the hint toast; callers still
     * test for empty themselves.
     */
    private String username() {
        String name = mEtUsername.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast(mContext.getString(AQUniR.getStringId(mContext, "account_login_username_hint")));
        }
        return name;
    }

    /** A new image code for the account name. */
    private void loadImageCode() {
        String name = username();
        // Without a name or a network no image is requested.
        if (TextUtils.isEmpty(name) || netWrokErrToast()) {
            return;
        }
        NetApiClient.getVerificationCode(name, new BitmapCallback() {
            @Override
            public void onResponse(Bitmap bitmap, int id) {
                mIvCode.setImageBitmap(bitmap);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showNetWrokErrToast();
            }
        });
    }

    private void next() {
        final String name = username();
        final String code = mEtCode.getText().toString().trim();
        // The empty-name hint has already been shown by username().
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toast(mContext.getString(AQUniR.getStringId(mContext, "account_forget_password_ver_code_hint")));
            return;
        }
        // The binding is requested only after the image code is accepted; both requests use Reply,
        // so a refusal of either reloads the image.
        NetApiClient.checkImageCode(name, code, new Reply() {
            @Override
            void ok(ResponseResult response) {
                NetApiClient.getBindInformation(name, code, new Reply() {
                    @Override
                    void ok(ResponseResult response) {
                        reset(name, response.user);
                    }
                });
            }
        });
    }

    /** Opens the reset dialog on the bound email, else the bound phone. */
    private void reset(String name, ResponseResult.User user) {
        // Email comes before phone: e.g. an account with an empty email and a mobile number gets
        // the mobile number as its address.
        String address = user == null ? null : !TextUtils.isEmpty(user.email) ? user.email : user.mobile;
        if (TextUtils.isEmpty(address)) {
            toast(mContext.getString(AQUniR.getStringId(mContext, "account_center_unbind_email_phone")));
            return;
        }
        // The reset dialog reads this static mode, so it is set before that dialog is made; the
        // mode is email when the chosen address is user.email, else phone.
        AQAccountResetPasswordDialog.sModifyPasswordType = address.equals(user.email)
                ? AQAccountResetPasswordDialog.MODIFY_PASSWORD_TYPE_EMAIL : AQAccountResetPasswordDialog.MODIFY_PASSWORD_TYPE_PHONE;
        // This dialog closes before the reset dialog opens.
        dismiss();
        new AQAccountResetPasswordDialog(mContext, name, address).show();
    }

    private void back() {
        dismiss();
        // Reuses the login dialog's live instance when there is one, otherwise makes a new one.
        if (AQAccountLoginDialogAccount.INSTANCE != null) {
            AQAccountLoginDialogAccount.INSTANCE.show();
        } else {
            new AQAccountLoginDialogAccount(mContext).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    /** A refused code shows the server's message and a new image. */
    private abstract class Reply extends GsonCallback {
        /**
         * Each subclass takes its next step here, called only on a successful reply.
         */
        abstract void ok(ResponseResult response);

        @Override
        public void onResponse(ResponseResult response, int id) {
            if (response.success()) {
                ok(response);
            } else {
                toast(response.result.msg);
                loadImageCode();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // A network error shows a toast and keeps the current image.
            showNetWrokErrToast();
        }
    }
}
