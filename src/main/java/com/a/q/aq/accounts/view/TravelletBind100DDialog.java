/*
 * Collects registration fields, checks them locally and registers a new account through
 * TRHttpAsyncTask. When that succeeds, it binds the returned member number to the current login
 * with NetApiClient.bindThirdAccount. The bind response goes to bindRequestGsonCallback, which
 * stores the bind state, tells the SDK and, through closed, reports to the BindAccountCallBack and
 * dismisses. Backing out reports bindFail and goes back to BdAccountDialog. usersMap holds
 * username/password pairs, loaded from preferences in initView and written back after a
 * registration succeeds.
 */
package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.a.q.aq.accounts.constants.AccountConstants;
import com.a.q.aq.accounts.base.AccountBaseDialog;
import com.a.q.aq.accounts.callback.BindAccountCallBack;
import com.a.q.aq.accounts.callback.GsonCallback;
import com.a.q.aq.accounts.callback.IBindCallback;
import com.a.q.aq.accounts.callback.IResponseListener;
import com.a.q.aq.accounts.constants.ThirdPlatFromType;
import com.a.q.aq.accounts.constants.TrConstants;
import com.a.q.aq.accounts.domain.ResponseResult;
import com.a.q.aq.accounts.nets.NetApiClient;
import com.a.q.aq.accounts.utils.SPAccountUtils;
import com.a.q.aq.accounts.utils.SPVI100DAccountUtils;
import com.a.q.aq.accounts.utils.TRHttpAsyncTask;
import com.a.q.aq.accounts.utils.TravelLetUtil;
import com.a.q.aq.plugins.AQAppEvents;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.a.q.aq.utils.net.SubmitEventUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelletBind100DDialog extends AccountBaseDialog {
    private static final String TAG = TravelletBind100DDialog.class.getSimpleName();

    private EditText mEtReUsername;
    private EditText mEtRePassword;
    private EditText mEtReConfirmPassword;
    private EditText mEtReEmail;
    private EditText mEtRePhone;
    private EditText mEtReFullName;
    private Button mBtReRegister;
    private TextView mTvReBackLogin;
    private ImageView mIvTrReBack;

    /**
     * Keyed by username, so registering a name that is already stored replaces its password
     * instead of adding a second entry.
     */
    private Hashtable<String, String> usersMap = new Hashtable<String, String>();
    private String mUsername;
    private String mPassword;

    private IBindCallback mBindCallback;
    private BindAccountCallBack mBindAccountCallBack;
    /**
     * Set only when a successful bind moves the stored state from 0 to a positive value. Every
     * failure path and every back action clear it, and closed reads it.
     */
    private boolean isFirstBind;

    public void setBindAccountCallBack(BindAccountCallBack callBack) {
        this.mBindAccountCallBack = callBack;
    }

    public BindAccountCallBack getBindAccountCallBack() {
        return mBindAccountCallBack;
    }

    public TravelletBind100DDialog(Activity context, IBindCallback callback) {
        super(context);
        this.mBindCallback = callback;
    }

    @Override
    protected int getLayoutId() {
        return AQUniR.getLayoutId(mContext, "dialog_100d_register");
    }

    @Override
    protected void initView() {
        AQLogUtil.iT(TAG, "initView");
        mEtReUsername = rootView.findViewById(AQUniR.getViewID(mContext, "et_tr_re_username"));
        mEtRePassword = rootView.findViewById(AQUniR.getViewID(mContext, "et_tr_re_password"));
        mEtReConfirmPassword = rootView.findViewById(AQUniR.getViewID(mContext, "et_tr_re_confirm_password"));
        mEtReEmail = rootView.findViewById(AQUniR.getViewID(mContext, "et_tr_re_email"));
        mEtRePhone = rootView.findViewById(AQUniR.getViewID(mContext, "et_tr_re_phone"));
        mEtReFullName = rootView.findViewById(AQUniR.getViewID(mContext, "et_tr_re_fullname"));
        mBtReRegister = rootView.findViewById(AQUniR.getViewID(mContext, "bt_tr_re_register"));
        mTvReBackLogin = rootView.findViewById(AQUniR.getViewID(mContext, "tv_tr_re_back_login"));
        mIvTrReBack = rootView.findViewById(AQUniR.getViewID(mContext, "iv_tr_re_back"));

        // The register layout is reused, and the button label is replaced so it reads as a bind
        // action.
        mBtReRegister.setText(mContext.getString(AQUniR.getStringId(mContext, "account_bind_to_game_account")));

        mBtReRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerAccount();
            }
        });
        mTvReBackLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstBind = false;
                backLogin();
            }
        });
        mIvTrReBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstBind = false;
                backLogin();
            }
        });

        initUsers();
    }

    /**
     * Dismisses, reports failure, then shows the existing BdAccountDialog instance if there is
     * one, or creates a new one.
     */
    protected void backLogin() {
        this.dismiss();
        if (mBindAccountCallBack != null) {
            mBindAccountCallBack.bindFail();
        }
        if (BdAccountDialog.INSTANCE != null) {
            BdAccountDialog.INSTANCE.show();
        } else {
            new BdAccountDialog(mContext, mBindCallback).show();
        }
    }


    protected void registerAccount() {
        // Every input is trimmed, so spaces don't count toward the length checks. For example, "
        // abc123 " becomes "abc123", which has six characters and passes.
        mUsername = mEtReUsername.getText().toString().trim();
        mPassword = mEtRePassword.getText().toString().trim();
        String confirmPassword = mEtReConfirmPassword.getText().toString().trim();
        String email = mEtReEmail.getText().toString().trim();
        String phone = mEtRePhone.getText().toString().trim();
        String fullName = mEtReFullName.getText().toString().trim();

        // The checks run in order and stop at the first failure, showing a toast. Phone and full
        // name are never checked.
        if (TextUtils.isEmpty(mUsername)) {
            Toast.makeText(mContext, mContext.getResources().getString(
                    AQUniR.getStringId("account_login_username_hint")), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TravelLetUtil.checkUserName(mUsername)) {
            Toast.makeText(mContext, mContext.getResources().getString(
                    AQUniR.getStringId("tr_account_register_username_tips")), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(mPassword)) {
            Toast.makeText(mContext, mContext.getResources().getString(
                    AQUniR.getStringId("account_modify_password_empty")), Toast.LENGTH_SHORT).show();
            return;
        }

        // Passwords shorter than six characters are rejected. For example, "abc12" has five and
        // fails.
        if (mPassword.length() < 6) {
            Toast.makeText(mContext, mContext.getResources().getString(
                    AQUniR.getStringId("account_modify_password_format_incorrect")), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            Toast.makeText(mContext, mContext.getResources().getString(
                    AQUniR.getStringId("tr_account_input_pwd_again")), Toast.LENGTH_SHORT).show();
            return;
        }
        if (confirmPassword.length() < 6) {
            Toast.makeText(mContext, mContext.getResources().getString(
                    AQUniR.getStringId("account_modify_password_format_incorrect")), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!mPassword.equals(confirmPassword)) {
            String string = mContext.getResources().getString(
                    AQUniR.getStringId("account_same_new_passwords"));
            Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
            return;
        }

        // Email is required to pass TravelLetUtil.checkEmail, and an empty field goes through the
        // same check.
        if (!TravelLetUtil.checkEmail(email)) {
            int stringId = AQUniR.getStringId(mContext, "account_email_incorrect");
            Toast.makeText(mContext, mContext.getString(stringId), Toast.LENGTH_SHORT).show();
            return;
        }

        register(email, phone, fullName);

    }

    private void register(String email, String phone, String fullName) {
        // If a put throws, the exception is only printed, and the request is still sent with
        // whatever fields were already set.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginId", mUsername);
            jsonObject.put("loginPwd", mPassword);
            jsonObject.put("fullName", fullName);
            jsonObject.put("email", email);
            jsonObject.put("telphone", phone);
            // The endpoint is passed inside the request payload under the key "url".
            jsonObject.put("url", "https://auth.travellet.net/member/reg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The register attempt is recorded as an event before the request is sent.
        SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_TR_REGISTER);
        AQLogUtil.iT(TAG, "loginId:" + mUsername);
        TRHttpAsyncTask asyncTask = new TRHttpAsyncTask(mContext);
        ((TRHttpAsyncTask) asyncTask.execute(jsonObject)).setListener(new IResponseListener<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                String resCode = object.optString("resCode");
                // Only a resCode equal to RESPONSE_SUCCESS counts as success. A missing code gives
                // "" from optString and goes to the else branch.
                if (TrConstants.RESPONSE_SUCCESS.equals(resCode)) {
                    // 注册成功
                    SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_TR_REGISTER_SUC);
                    // The credentials are stored before the bind request, so they are kept
                    // whatever the bind result is.
                    SPVI100DAccountUtils.setTlUsername(mContext, mUsername);
                    SPVI100DAccountUtils.setTlPassword(mContext, mPassword);

                    JSONObject memberInfo = object.optJSONObject("memberInfo");
                    String memberNo = memberInfo.optString("memberNo");

                    String uid = SPAccountUtils.getLoginUid(mContext);
                    String token = SPAccountUtils.getLoginToken(mContext);
                    // The new memberNo is bound to the uid and token of the current login, which
                    // are read from preferences. The result arrives in bindRequestGsonCallback.
                    NetApiClient.bindThirdAccount(ThirdPlatFromType.VI100D.index, uid, token, memberNo, "", bindRequestGsonCallback);

                    // Runs as soon as the bind request is issued, not when it completes, so the
                    // pair is cached even if the bind later fails.
                    saveUsers();

                } else {
                    String resMsg = object.optString("resMsg");
                    String errorMsg = TravelLetUtil.getErrorMsg(mContext, resCode);
                    // The server's code and message are reported under event type 1112, and the
                    // toast shows the code with a local message mapped from it.
                    SubmitEventUtil.submitOrSaveData(null, 1112, null, "" + resCode, resMsg, null);
                    Toast.makeText(mContext, "resCode:" + resCode + ",errorMsg:" + errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void fail(String msg) {
                // Reached when the request itself fails, not when the server rejects it. Only an
                // event and a generic network toast follow.
                SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_TR_REGISTER_FAIL);
                Toast.makeText(mContext, mContext.getResources().getString(AQUniR.getStringId("strings_common_network_err")), Toast.LENGTH_SHORT).show();
            }
        });

    }

    GsonCallback bindRequestGsonCallback = new GsonCallback() {

        @Override
        public void onResponse(ResponseResult response, int id) {

            if (response.result.code == NetApiClient.SUCCESS_CODE) {
                // closed only schedules work for 100 ms later, so when it runs it reports the
                // isFirstBind value and stored bind state set by the lines below.
                closed();
                // Must run before setBindState below overwrites the stored value. For example,
                // stored 0 and response 1 count as a first bind and fire the event, while stored 1
                // does not.
                if (response.user.bindState > 0 && SPAccountUtils.getBindState(mContext) == 0) {
                    isFirstBind = true;
                    AQAppEvents.getInstance().setEvent("First_BindAccount");
                }

                if (null != BdAccountDialog.INSTANCE) {
                    BdAccountDialog.INSTANCE.dismiss();
                }
                // The new state goes to the SDK first and is then stored twice: through
                // SPAccountUtils and as a long under "bindstate".
                AQSDK.getInstance().onBindResult(response.user.bindState);
                SPAccountUtils.setBindState(mContext, response.user.bindState);
                SPStoreUtil.setLong(mContext, "bindstate",
                        response.user.bindState);

                Toast.makeText(mContext, response.result.msg, Toast.LENGTH_SHORT).show();
            } else {
                isFirstBind = false;
                if (mBindAccountCallBack != null) mBindAccountCallBack.bindFail();
                AQLogUtil.iT(TAG, "bindRequestGsonCallback 错误信息：" + response.result.msg);
                Toast.makeText(mContext, response.result.msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {

            AQLogUtil.iT(TAG, "onError()=" + e.toString());
            // A transport error shows no toast; it is only logged and reported through bindFail.
            isFirstBind = false;
            if (mBindAccountCallBack != null) mBindAccountCallBack.bindFail();
        }
    };

    protected void closed() {
        // Posting to the main looper makes the callback and the dismiss run on the UI thread,
        // whichever thread delivered the response.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AQLogUtil.iT(TAG, "dismiss");
                if (mBindAccountCallBack != null) {
                    mBindAccountCallBack.bindSuccess(SPAccountUtils.getBindState(mContext), isFirstBind);
                }
                dismiss();
            }
        }, 100);
    }

    /**
     * The stored list is a JSON array of objects with keys "a" and "p". A later duplicate username
     * overwrites an earlier one, and a parse error stops loading but keeps the entries already
     * read.
     */
    private synchronized void initUsers() {
        String tlUserList = SPVI100DAccountUtils.getTlUserList(mContext);
        if (!TextUtils.isEmpty(tlUserList)) {
            try {
                JSONArray array = new JSONArray(tlUserList);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);

                    String username = jsonObject.optString("a");
                    String password = jsonObject.optString("p");
                    usersMap.put(username, password);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rewrites the whole stored list from the map each time, so any entry loaded by initUsers
     * stays. The order follows Hashtable iteration, not the order of insertion.
     */
    protected synchronized void saveUsers() {
        if (!TextUtils.isEmpty(mUsername)) {
            usersMap.put(mUsername, mPassword);
        }

        try {
            JSONArray array = new JSONArray();
            Iterator<Map.Entry<String, String>> it = usersMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entryUser = it.next();

                String key = entryUser.getKey();
                String value = entryUser.getValue();

                JSONObject jsonObjectUser = new JSONObject();
                jsonObjectUser.put("a", key);
                jsonObjectUser.put("p", value);
                array.put(jsonObjectUser);
            }
            AQLogUtil.iT(TAG, "array size:" + array.length());
            SPVI100DAccountUtils.setTlUserList(mContext, array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
