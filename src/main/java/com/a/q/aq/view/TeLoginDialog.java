/*
 * Builds an account and password login form in code, posts the credentials to the login endpoint
 * on a background task and hands a successful session to the SDK. show prefills both fields from
 * saved values. A successful login saves the user id, the username and the password hash, so a
 * later login can resend the stored hash unchanged. Register swaps this dialog for the
 * registration dialog, and Back reports code 5 to the SDK as a closed login.
 */
package com.a.q.aq.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.a.q.aq.domain.AQLoginResult;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQDeviceUtil;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.MD5;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.a.q.aq.utils.files.TeSPUtil;
import com.a.q.aq.utils.net.AQHttpPostUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TeLoginDialog extends Dialog {

    /**
     * These static fields are computed once, when the class is first loaded, from what the SDK
     * returns at that moment; assigning HOST later does not change URL_LOGIN.
     */
    private static final String IMEI = AQSDK.getInstance().getAID();
    public static String HOST = AQSDK.getInstance().getOLHost();
    private static final String BASE_URL = HOST + "/z/c/";
    public static final String URL_LOGIN = BASE_URL + "1";
    private static final String TAG = "test";

    private EditText etUserName;
    private EditText etPassword;
    private final Activity mContext;

    public TeLoginDialog(Activity context) {
        super(context);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // The window fills the display; the text fields are then sized to 80% of its width, e.g.
        // 864 px on a 1080 px wide display.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = point.x;
        layoutParams.height = point.y;
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);

        LinearLayout linearLayout = new LinearLayout(mContext);

        etUserName = new EditText(mContext);
        etPassword = new EditText(mContext);

        etUserName.setHint("请输入账号");
        etPassword.setHint("请输入密码");


        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams etLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        etLayoutParams.topMargin = 20;
        etLayoutParams.leftMargin = 20;
        etLayoutParams.rightMargin = 20;
        etLayoutParams.width = (int) (point.x * 0.8);

        linearLayout.addView(etUserName, etLayoutParams);
        linearLayout.addView(etPassword, etLayoutParams);


        LinearLayout buttonRow = new LinearLayout(mContext);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.bottomMargin = 20;
        linearLayoutParams.leftMargin = 20;
        linearLayoutParams.rightMargin = 20;
        // Equal weights give both buttons the same share of the row's spare width.
        linearLayoutParams.weight = 2;

        Button btnRegister = new Button(mContext);
        Button btnLogin = new Button(mContext);
        btnRegister.setText("注册");
        btnLogin.setText("登录");
        buttonRow.addView(btnRegister, linearLayoutParams);
        buttonRow.addView(btnLogin, linearLayoutParams);
        // The button row reuses the text-field params, so it gets the same margins and the same
        // 80% width.
        linearLayout.addView(buttonRow, etLayoutParams);

        setContentView(linearLayout);

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The register dialog is shown before this one is dismissed; both use the same
                // activity.
                new TeRegisterDialog(mContext).show();
                dismiss();
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = etUserName.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                loginAccount(username, password);
            }
        });


    }

    /**
     * After the framework's back handling cancels the dialog, it dismisses again and reports
     * result code 5, telling the SDK that the login was abandoned.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
        AQLogUtil.iT(TAG, "关闭登录界面");
        AQSDK.getInstance().onResult(5, "关闭登录界面");
    }


    /**
     * Fields are filled only after super.show, which runs onCreate first, so the EditTexts exist
     * by then.
     */
    @Override
    public void show() {
        super.show();
        etUserName.setText(TeSPUtil.getUsername(mContext));
        etPassword.setText(TeSPUtil.getPassword(mContext));
    }

    /**
     * Both arguments arrive already trimmed. The request body nests user data (name, hash, app id)
     * and version data (a fixed version string, sub-app id, device id, channel, language) under
     * short keys.
     */
    private void loginAccount(final String username, final String password) {
        // Only the hash is stored, and a field still holding the stored hash is sent as it is.
        final String hash = password.equals(TeSPUtil.getPassword(mContext)) && password.matches("[0-9a-f]{32}")
                ? password : MD5.md5(password);
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject user = new JSONObject();
            user.put("a", username);
            user.put("b", hash);
            user.put("h", AQSDK.getInstance().getSDKAppID());
            JSONObject version = new JSONObject();
            version.put("a", "1.2.0");
            version.put("e", AQSDK.getInstance().getSubSDKAppId());
            version.put("c", IMEI);
            version.put("f", AQSDK.getInstance().getCurrChannel());
            version.put("lg", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));
            jsonObject.put("user", user);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The network call runs off the main thread; onPostExecute runs back on it, where toasts
        // and dialog changes are allowed.
        new AsyncTask<JSONObject, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(JSONObject... jsonObjects) {
                JSONObject jsonObject = jsonObjects[0];
                String postJson = jsonObject.toString();
                return AQHttpPostUtil.doHttpPostReturnJsonObjects(mContext, URL_LOGIN, postJson);
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                int resultCode;
                // A null response is treated as a network error and leaves the dialog open for a
                // retry.
                if (jsonObject == null) {
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i(TAG, "onPostExecute: jsonObject received");
                JSONObject result = jsonObject.optJSONObject("result");
                // Without a result object, the top-level resultCode and errMsg are shown instead.
                if (result == null) {
                    resultCode = jsonObject.optInt("resultCode");
                    String errMsg = jsonObject.optString("errMsg");
                    Toast.makeText(mContext, "resultCode:" + resultCode + ",errMsg:" + errMsg, Toast.LENGTH_SHORT).show();
                    return;
                }
                resultCode = result.optInt("a");
                // Only result code 2000 counts as success; any other code toasts code_message,
                // e.g. code 401 with message X shows 401_X, and keeps the dialog open.
                if (resultCode == 2000) {
                    JSONObject user = jsonObject.optJSONObject("user");
                    String userId = user.optString("a");

                    JSONObject session = jsonObject.optJSONObject("session");
                    String sid = session.optString("a");
                    // Credentials are saved only after a successful login, and the password is
                    // stored as the hash that was sent, not the typed text.
                    SPStoreUtil.setString(AQSDK.getInstance().getContext(), "USER_ID", userId);
                    TeSPUtil.setUsername(mContext, username);
                    TeSPUtil.setPassword(mContext, hash);

                    // The login result carries the user id, channel, session id and app id as
                    // strings; the dialog then closes.
                    AQLoginResult aqLoginResult = new AQLoginResult(userId, AQSDK.getInstance().getCurrChannel() + "", sid, AQSDK.getInstance().getSDKAppID() + "");
                    AQSDK.getInstance().onLoginResult(aqLoginResult);
                    dismiss();
                } else {
                    String errMsg = result.optString("b");
                    Toast.makeText(mContext, resultCode + "_" + errMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute(new JSONObject[]{jsonObject});
    }

}
