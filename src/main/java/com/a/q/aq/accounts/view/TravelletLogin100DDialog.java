/*
 * Fills in the member name and password saved from the last accepted login, then posts them with
 * TR_LOGIN_URL through TRHttpAsyncTask. A success from the member service saves the pair and
 * switches the game account to platform VI100D with the member number. The game's reply then does
 * one of three things. It finishes login through AQAccountCenter, opens the account deletion page
 * for a deleted account, or shows the server's message. Back returns to the main login dialog.
 */
package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.a.q.aq.accounts.constants.AccountConstants;
import com.a.q.aq.accounts.AQAccountCenter;
import com.a.q.aq.accounts.CKAccountManager;
import com.a.q.aq.accounts.base.AccountBaseDialog;
import com.a.q.aq.accounts.callback.GsonCallback;
import com.a.q.aq.accounts.callback.IResponseListener;
import com.a.q.aq.accounts.constants.ThirdPlatFromType;
import com.a.q.aq.accounts.constants.TrConstants;
import com.a.q.aq.accounts.domain.ResponseResult;
import com.a.q.aq.accounts.nets.NetApiClient;
import com.a.q.aq.accounts.utils.DeleteAccountAndroidToJs;
import com.a.q.aq.accounts.utils.SPVI100DAccountUtils;
import com.a.q.aq.accounts.utils.TRHttpAsyncTask;
import com.a.q.aq.accounts.utils.TravelLetUtil;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.net.SubmitEventUtil;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * Log in with a Travellet (100D) member account: the member service checks the account, then the
 * game logs in as the platform VI100D with the member number.
 */
public class TravelletLogin100DDialog extends AccountBaseDialog implements View.OnClickListener {

    /**
     * Member login id and password; both must be non-empty.
     */
    private EditText mEtUsername, mEtPassword;

    public TravelletLogin100DDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AQUniR.getLayoutId(mContext, "dialog_100d_login");
    }

    @Override
    protected void initView() {
        mEtUsername = rootView.findViewById(AQUniR.getViewID(mContext, "et_tr_login_username"));
        mEtPassword = rootView.findViewById(AQUniR.getViewID(mContext, "et_tr_login_password"));
        // The pair stored after the last accepted member login.
        mEtUsername.setText(SPVI100DAccountUtils.getTlUsername(mContext));
        mEtPassword.setText(SPVI100DAccountUtils.getTlPassword(mContext));
        rootView.findViewById(AQUniR.getViewID(mContext, "bt_tr_login")).setOnClickListener(this);
        rootView.findViewById(AQUniR.getViewID(mContext, "iv_tr_login_back")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AQUniR.getViewID(mContext, "bt_tr_login")) {
            login();
        } else {
            back();
        }
    }

    private void login() {
        final String name = mEtUsername.getText().toString().trim();
        final String password = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            toast(mContext.getString(AQUniR.getStringId(mContext, "account_username_password_all_empty")));
            return;
        }
        // The url field chooses the login endpoint; TRHttpAsyncTask removes it before posting the
        // other fields.
        JSONObject body = new JSONObject();
        try {
            body.put("loginId", name).put("loginPwd", password).put("url", TrConstants.TR_LOGIN_URL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reports the attempt, then starts the task; the listener is attached after execute
        // returns and gets the reply on the main thread.
        SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_TR_LOGIN);
        ((TRHttpAsyncTask) new TRHttpAsyncTask(mContext).execute(body)).setListener(new IResponseListener<JSONObject>() {
            @Override
            public void success(JSONObject reply) {
                String resCode = reply.optString("resCode");
                // Any resCode other than RESPONSE_SUCCESS is a refusal: it is reported with event
                // code 1115 and the server's resMsg, and the user sees the localized text for that
                // code.
                if (!TrConstants.RESPONSE_SUCCESS.equals(resCode)) {
                    SubmitEventUtil.submitOrSaveData(null, 1115, null, resCode, reply.optString("resMsg"), null);
                    toast(TravelLetUtil.getErrorMsg(mContext, resCode));
                    return;
                }
                SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_TR_LOGIN_SUC);
                // The pair is saved only after the member service accepts it, so a refused attempt
                // does not overwrite the stored credentials.
                SPVI100DAccountUtils.setTlUsername(mContext, name);
                SPVI100DAccountUtils.setTlPassword(mContext, password);
                String memberNo = reply.optJSONObject("memberInfo").optString("memberNo");
                // The member number is the account id sent for platform VI100D.
                NetApiClient.switchAccount(memberNo, ThirdPlatFromType.VI100D.index, "", "", loginCallback);
            }

            @Override
            public void fail(String error) {
                // error is the network-failure text from the task, reported here as a failure
                // event.
                SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_TR_LOGIN_FAIL);
                toast(error);
            }
        });
    }

    /**
     * Handles the game's reply to switchAccount.
     */
    private final GsonCallback loginCallback = new GsonCallback() {
        @Override
        public void onResponse(ResponseResult response, int id) {
            int code = response.result.code;
            // Closes the dialog first, then passes the response to the account center to finish
            // login.
            if (code == NetApiClient.SUCCESS_CODE) {
                dismiss();
                AQAccountCenter.getInstance().dealLoginResponse(response);
            } else if (code == NetApiClient.CODE_ACCOUNT_DELETED) {
                DeleteAccountWebViewDialog dialog = CKAccountManager.getInstance()
                        .openDeleteAccountPage(mContext, response.user.userId, response.session.token);
                dialog.addJs(new DeleteAccountAndroidToJs(mContext, dialog), "logoff");
            } else {
                toast(response.result.msg);
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            showNetWrokErrToast();
        }
    };

    private void back() {
        dismiss();
        // Reuses the login dialog's live instance when there is one, otherwise makes a new one.
        if (LoginAccountDialog.INSTANCE != null) {
            LoginAccountDialog.INSTANCE.show();
        } else {
            new LoginAccountDialog(mContext).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

}
