/*
 * Lets a user set a new password after proving they own the phone number or email passed in. The
 * static sModifyPasswordType picks the channel, and it is read again at each send and at each
 * confirm. The send button disables itself and calls sendPhone or sendEmail; on a success code
 * either one posts timeRunnable, which counts down once a second and re-enables the button at
 * zero. The confirm button runs modifyPassword's local checks and then the matching
 * modifyPasswordBy call, which sends an MD5 digest, saves the credentials locally on success and
 * returns to the login dialog. Dismissing the dialog stops any pending countdown tick.
 */
package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.a.q.aq.accounts.base.AccountBaseDialog;
import com.a.q.aq.accounts.callback.GsonCallback;
import com.a.q.aq.accounts.domain.ResponseResult;
import com.a.q.aq.accounts.nets.NetApiClient;
import com.a.q.aq.accounts.utils.AQAccountUtils;
import com.a.q.aq.accounts.utils.AQCommonUtils;
import com.a.q.aq.accounts.utils.MD5;
import com.a.q.aq.accounts.utils.SPAccountUtils;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 修改密码
 */
public class AQAccountResetPasswordDialog extends AccountBaseDialog {
    /**
     * Values of sModifyPasswordType: the phone value selects sendPhone and modifyPasswordByPhone,
     * and the email value selects sendEmail and modifyPasswordByEmail.
     */
    public static final int MODIFY_PASSWORD_TYPE_PHONE = 0;
    public static final int MODIFY_PASSWORD_TYPE_EMAIL = 1;

    protected static final String TAG = AQAccountResetPasswordDialog.class.getSimpleName();
    private EditText mEtAccountEmail;
    private TextView mBtnAccountSendEmail;
    private EditText mEtAccountEmailCode;
    private EditText mEtAccountPassword;
    private ImageView mIvResetClose;
    private EditText mEtAccountPasswordAgain;
    private Button mBtnBack;
    private Button mBtnConfirm;
    /**
     * Destination for verification codes and the account key sent with both reset requests; it is
     * fixed at construction.
     */
    private String mEmail;
    private String mUsername;
    /**
     * Static, so every instance shares it, and it is read both when a code is sent and when the
     * reset is confirmed, so each step uses whatever value it holds at that moment.
     */
    public static int sModifyPasswordType = MODIFY_PASSWORD_TYPE_PHONE;
    private List<String> users = new ArrayList<>();
    private List<String> passwords = new ArrayList<>();

    /**
     * username is sent with the reset request and is saved locally after a success; email is where
     * the code goes.
     */
    public AQAccountResetPasswordDialog(Activity context, String username, String email) {
        super(context);
        mUsername = username;
        mEmail = email;
    }

    @Override
    protected int getLayoutId() {
        return AQUniR.getLayoutId(mContext, "aq_dialog_account_reset_password");
    }

    @Override
    protected void initView() {
        mEtAccountEmail = rootView.findViewById(AQUniR.getViewID(mContext, "etAccountEmail"));
        mBtnAccountSendEmail = rootView.findViewById(AQUniR.getViewID(mContext, "btnAccountSendEmail"));
        mEtAccountEmailCode = rootView.findViewById(AQUniR.getViewID(mContext, "etAccountEmailCode"));
        mEtAccountPassword = rootView.findViewById(AQUniR.getViewID(mContext, "etAccountPassword"));
        mIvResetClose = rootView.findViewById(AQUniR.getViewID(mContext, "iv_reset_close"));
        mEtAccountPasswordAgain = rootView.findViewById(AQUniR.getViewID(mContext, "etAccountPasswordagain"));
        mBtnBack = rootView.findViewById(AQUniR.getViewID(mContext, "btnAccountBack"));
        mBtnConfirm = rootView.findViewById(AQUniR.getViewID(mContext, "btnAccountConfirm"));

        mEtAccountPassword.setTypeface(Typeface.SANS_SERIF);
        mEtAccountPasswordAgain.setTypeface(Typeface.SANS_SERIF);
        mBtnAccountSendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断网络
                if (netWrokErrToast()) {
                    return;
                }
                // Disabled before the request so repeated taps cannot fire extra sends; it is
                // enabled again by onError, by a failure code, or by timeRunnable when the
                // countdown reaches zero.
                mBtnAccountSendEmail.setEnabled(false);
                if (sModifyPasswordType == MODIFY_PASSWORD_TYPE_PHONE) {
                    sendPhone();
                } else if (sModifyPasswordType == MODIFY_PASSWORD_TYPE_EMAIL) {
                    sendEmail();
                }
            }
        });
        //  返回回去
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backAccountLoginDialog();
            }
        });
        mIvResetClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backAccountLoginDialog();
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyPassword();
            }
        });
        // Only displays the value; the requests read mEmail and not this box, so text typed here
        // is never sent.
        mEtAccountEmail.setText(mEmail);
    }

    /**
     * Closes this dialog first, then shows the login dialog held in
     * AQAccountLoginDialogAccount.INSTANCE when one exists, or builds a new one. The back button,
     * the close icon and a successful reset all return to login this way.
     */
    private void backAccountLoginDialog() {
        dismiss();
        if(AQAccountLoginDialogAccount.INSTANCE != null){
            AQAccountLoginDialogAccount.INSTANCE.show();
        }else {
            new AQAccountLoginDialogAccount(mContext).show();
        }
    }

    /**
     * 通过邮箱 发送提示按钮
     */
    private void sendEmail() {
        // On a success code it toasts the sent message and starts the countdown by posting
        // timeRunnable. On a failure code it passes the code to NetApiClient.getErrorMsg,
        // re-enables the button and toasts the server's msg. On a transport error it only
        // re-enables the button.
        NetApiClient.sendEmail(mEmail, new GsonCallback() {
            @Override
            public void onResponse(ResponseResult response, int id) {
                int code = response.result.code;
                if (code == NetApiClient.SUCCESS_CODE) {
                    // 邮箱验证码已发送
                    int resourceId = AQUniR.getStringId(mContext, "account_send_email_code_success");
                    String msg = mContext.getString(resourceId);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    handler.post(timeRunnable);
                } else {
                    NetApiClient.getErrorMsg(mContext, code);
                    mBtnAccountSendEmail.setEnabled(true);
                    String message = response.result.msg;
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mBtnAccountSendEmail.setEnabled(true);
            }
        });
    }

    /**
     * 通过手机号 发送提示按钮
     */
    private void sendPhone() {
        // Handles replies the same way as sendEmail, except that a success shows no toast; the
        // request also targets mEmail.
        NetApiClient.sendPhone(mEmail, new GsonCallback() {
            @Override
            public void onResponse(ResponseResult response, int id) {
                int code = response.result.code;
                if (code == NetApiClient.SUCCESS_CODE) {
                    handler.post(timeRunnable);
                } else {
                    mBtnAccountSendEmail.setEnabled(true);
                    NetApiClient.getErrorMsg(mContext, code);
                    String message = response.result.msg;
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mBtnAccountSendEmail.setEnabled(true);
            }

        });
    }

    /**
     * 修改密码
     */
    private void modifyPassword() {
        // Checks run in a fixed order and stop at the first failure with one toast: empty code,
        // empty password, either password shorter than 6, first password failing checkPassword,
        // empty repeat, repeat failing checkPassword, then a mismatch.
        String emailCode = mEtAccountEmailCode.getText().toString();
        String accountPassword = mEtAccountPassword.getText().toString();
        String accountPasswordAgain = mEtAccountPasswordAgain.getText().toString();
        if (TextUtils.isEmpty(emailCode)) {
            int resourceId = AQUniR.getStringId(mContext, "account_forget_password_ver_code_hint");
            String hint = mContext.getString(resourceId);
            Toast.makeText(mContext, hint, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(accountPassword)) {
            int resourceId = AQUniR.getStringId(mContext, "account_modify_password_hint");
            String hint = mContext.getString(resourceId);
            Toast.makeText(mContext, hint, Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The repeat field is measured here, before its own empty check, so password abc123
            // with an empty repeat gets the format message (0 < 6) and never the repeat-empty hint
            // further down.
            if (accountPassword.length() < 6 || accountPasswordAgain.length() < 6) {
                int resourceId = AQUniR.getStringId(mContext, "account_modify_password_format_incorrect");
                String hint = mContext.getString(resourceId);
                Toast.makeText(mContext, hint, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!AQCommonUtils.checkPassword(accountPassword)) {
                int resourceId = AQUniR.getStringId(mContext, "account_modify_password_format_incorrect");
                String hint = mContext.getString(resourceId);
                Toast.makeText(mContext, hint, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (TextUtils.isEmpty(accountPasswordAgain)) {
            int resourceId = AQUniR.getStringId(mContext, "account_modify_password_again_hint");
            String hint = mContext.getString(resourceId);
            Toast.makeText(mContext, hint, Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (!AQCommonUtils.checkPassword(accountPasswordAgain)) {
                int resourceId = AQUniR.getStringId(mContext, "account_modify_password_format_incorrect");
                String hint = mContext.getString(resourceId);
                Toast.makeText(mContext, hint, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Compared only after both fields pass the format rules, so a mismatch is the last thing
        // reported.
        if (!accountPassword.equals(accountPasswordAgain)) {
            int resourceId = AQUniR.getStringId(mContext, "account_same_new_passwords");
            String hint = mContext.getString(resourceId);
            Toast.makeText(mContext, hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // 判断网络
        if (netWrokErrToast()) {
            // The network is checked only after every local check passes; when netWrokErrToast
            // returns true, nothing is sent.
            return;
        }
        // 再次 判断修改密码的类型，然后 进行修改 密码
        if (sModifyPasswordType == MODIFY_PASSWORD_TYPE_PHONE) {
            modifyPasswordByPhone(emailCode, accountPassword);
        } else if (sModifyPasswordType == MODIFY_PASSWORD_TYPE_EMAIL) {
            modifyPasswordByEmail(emailCode, accountPassword);
        }
    }

    /**
     * Sends the username, mEmail, the entered code and MD5.md5 of the password; password is final
     * so the callback can store it. On a success code it toasts, saves the username and the
     * password as typed (not its digest) through SPAccountUtils and AQAccountUtils.saveUsers, then
     * returns to login. A failure code shows the server's msg and leaves the dialog open for
     * another try.
     */
    private void modifyPasswordByEmail(String code, final String password) {
        // 修改密码方式1、邮箱修改
        NetApiClient.modifyPasswordByEmail(mUsername, mEmail, code, MD5.md5(password), new GsonCallback() {
            @Override
            public void onResponse(ResponseResult response, int id) {
                int code = response.result.code;
                if (code == NetApiClient.SUCCESS_CODE) {
                    int resourceId = AQUniR.getStringId(mContext, "account_center_modify_password_title_success");
                    String hint = mContext.getString(resourceId);
                    Toast.makeText(mContext, hint, Toast.LENGTH_SHORT).show();
                    // 存储账号和密码
                    SPAccountUtils.setUsername(mContext, mUsername);
                    SPAccountUtils.setPassword(mContext, password);
                    AQAccountUtils.saveUsers(mContext, mUsername, password);
                    backAccountLoginDialog();
                } else {
                    NetApiClient.getErrorMsg(mContext, code);
                    String message = response.result.msg;
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport error is only logged and reported through showNetWrokErrToast; the
                // dialog stays open.
                AQLogUtil.iT(TAG, "onError:" + e.toString());
                showNetWrokErrToast();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // progressDialog is shown when the request starts and hidden again in onAfter.
                progressDialog.show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Mirrors modifyPasswordByEmail but calls NetApiClient.modifyPasswordByPhone, with the same
     * arguments, the same digest, and the same local save and return to login on success.
     */
    private void modifyPasswordByPhone(String code, final String password) {
        // 修改密码方式2、手机号 修改
        NetApiClient.modifyPasswordByPhone(mUsername, mEmail, code, MD5.md5(password), new GsonCallback() {
            @Override
            public void onResponse(ResponseResult response, int id) {
                int code = response.result.code;
                if (code == NetApiClient.SUCCESS_CODE) {
                    int resourceId = AQUniR.getStringId(mContext, "account_center_modify_password_title_success");
                    String hint = mContext.getString(resourceId);
                    Toast.makeText(mContext, hint, Toast.LENGTH_SHORT).show();
                    // 存储用户名密码
                    SPAccountUtils.setUsername(mContext, mUsername);
                    SPAccountUtils.setPassword(mContext, password);
                    AQAccountUtils.saveUsers(mContext, mUsername, password);
                    backAccountLoginDialog();
                } else {
                    NetApiClient.getErrorMsg(mContext, code);
                    String message = response.result.msg;
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AQLogUtil.iT(TAG, e.toString());
                showNetWrokErrToast();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                progressDialog.show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressDialog.dismiss();
            }
        });
    }


    /**
     * 验证码时间
     */
    private int time = 60;
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that builds the
     * dialog; every countdown update to the send button runs through it.
     */
    private Handler handler = new Handler();
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run decrements time, then either finishes or reschedules itself 1000 ms later.
            // Starting from 60, the first run shows 59 followed by the again text, and later runs
            // show 58 down to 1. The 60th run, about 59 seconds after the first, resets time to
            // 60, restores the get-code label and enables the button.
            time--;
            if (time == 0) {
                time = 60;
                int resourceId = AQUniR.getStringId(mContext, "account_get_Verification_code");
                String codeTime = mContext.getString(resourceId);
                mBtnAccountSendEmail.setText(codeTime);
                mBtnAccountSendEmail.setEnabled(true);
            } else {
                int resourceId = AQUniR.getStringId(mContext, "account_get_Verification_code_again");
                String codeTime = mContext.getString(resourceId);
                mBtnAccountSendEmail.setText(time + codeTime);
                mBtnAccountSendEmail.setEnabled(false);
                handler.postDelayed(timeRunnable, 1000);
            }
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes any pending timeRunnable so no further ticks update the button after the dialog
        // closes.
        handler.removeCallbacks(timeRunnable);
    }

    private void getUserList() {
        String spTmp = SPAccountUtils.getString(mContext, SPAccountUtils.ACCOUNT_USER_LIST_KEY, "");
        String usernameAndPasswords[] = spTmp.split(";");
        int length = usernameAndPasswords.length;
        AQLogUtil.iT(TAG, "length：" + length);
        for (int i = 0; i < length; i++) {
            if (usernameAndPasswords[i].contains(":")) {
                String username = usernameAndPasswords[i].substring(0, usernameAndPasswords[i].indexOf(":"));
                String password = usernameAndPasswords[i].substring(usernameAndPasswords[i].indexOf(":") + 1, usernameAndPasswords[i].length());
                boolean isEquality = false;
                for (int j = 0; j < users.size(); j++) {
                    if (username.equals(users.get(j))) {
                        isEquality = true;
                        break;
                    }
                }
                if (!isEquality) {
                    users.add(username);
                    passwords.add(password);
                }
            }
        }
    }

    private void saveUser(String username, String password) {
        StringBuilder sp = new StringBuilder();
        if (users.isEmpty()) {
            String spString = username + ":" + password + ";";
            AQLogUtil.iT(TAG, "username:" + username);
            SPAccountUtils.setString(mContext, SPAccountUtils.ACCOUNT_USER_LIST_KEY, spString);
        } else {
            for (int i = 0; i < users.size(); i++) {
                sp.append(users.get(i)).append(":").append(passwords.get(i)).append(";");
            }
            String spString = username + ":" + password + ";";
            AQLogUtil.iT(TAG, "username:" + username);
            SPAccountUtils.setString(mContext, SPAccountUtils.ACCOUNT_USER_LIST_KEY, spString + sp.toString());
        }
    }
}
