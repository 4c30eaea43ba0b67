/*
 * Builds a title-less form with account and password fields and a register button, then posts the
 * entered account to URL_REGISTER on a background task. On success it stores the credentials
 * through TeSPUtil and replaces itself with TeLoginDialog. On failure it stays open and shows the
 * reason in a toast.
 */
package com.a.q.aq.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQDeviceUtil;
import com.a.q.aq.utils.MD5;
import com.a.q.aq.utils.files.TeSPUtil;
import com.a.q.aq.utils.net.AQHttpPostUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Debug mode (isCpDebug=1): registers a test account at OL_HOST/z/c/2, keeps it, then opens the
 * debug login with it.
 */
public class TeRegisterDialog extends Dialog {

    public static final String URL_REGISTER = TeLoginDialog.HOST + "/z/c/2";
    private final Activity mContext;

    public TeRegisterDialog(Activity context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView adds content, or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText etUserName = new EditText(mContext);
        final EditText etPassword = new EditText(mContext);
        etUserName.setHint("请输入账号");
        etPassword.setHint("请输入密码");
        Button btnRegister = new Button(mContext);
        btnRegister.setText("注册");
        layout.addView(etUserName);
        layout.addView(etPassword);
        layout.addView(btnRegister);
        setContentView(layout);
        // Both values are trimmed, but empty strings are not checked here and are sent as they
        // are.
        btnRegister.setOnClickListener(v -> register(etUserName.getText().toString().trim(), etPassword.getText().toString().trim()));
    }

    private void register(final String username, final String password) {
        final JSONObject body = new JSONObject();
        // The password goes into the body as its MD5. A JSONException is only printed, and the
        // request is still sent with whatever was put.
        try {
            JSONObject user = new JSONObject();
            user.put("a", username);
            user.put("b", MD5.md5(password));
            user.put("h", AQSDK.getInstance().getSDKAppID());
            JSONObject version = new JSONObject();
            version.put("e", AQSDK.getInstance().getSubSDKAppId());
            version.put("c", AQSDK.getInstance().getAID());
            version.put("f", AQSDK.getInstance().getCurrChannel());
            version.put("lg", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));
            body.put("user", user);
            body.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... voids) {
                // The post runs off the main thread; onPostExecute then runs on the main thread,
                // where toasts and dialogs can be shown.
                return AQHttpPostUtil.doHttpPostReturnJsonObjects(mContext, URL_REGISTER, body.toString());
            }

            @Override
            protected void onPostExecute(JSONObject reply) {
                JSONObject result = reply == null ? null : reply.optJSONObject("result");
                // Success needs result.a to be 2000. A null reply shows the network-error text,
                // and a reply with no result object shows its errMsg. For example,
                // {"result":{"a":1001,"b":"taken"}} shows "taken".
                if (result == null || result.optInt("a") != 2000) {
                    Toast.makeText(mContext, reply == null ? "网络异常" : result == null ? reply.optString("errMsg") : result.optString("b"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stores the same MD5 that was sent, not the typed password, then dismisses before
                // opening the login dialog so only that dialog remains.
                TeSPUtil.setUsername(mContext, username);
                TeSPUtil.setPassword(mContext, MD5.md5(password));
                dismiss();
                new TeLoginDialog(mContext).show();
            }
        }.execute();
    }
}
