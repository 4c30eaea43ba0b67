/*
 * Shows a full-screen web page for an activity whose JSON settings were saved under the given id.
 * The constructor keeps the id and the role, server and area values. onCreate loads the layout,
 * sizes the window to the display, reads the saved JSON and loads its activityUrl with query
 * parameters built by getUrl. show and dismiss bracket the dialog's lifetime with the client's
 * open and close callbacks, and dismiss also destroys the web view.
 */
package com.a.q.aq.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.a.q.aq.plugins.AQClient;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQDeviceUtil;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.a.q.aq.utils.net.EncodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GameWebOperatingDialog extends Dialog {
    private ImageButton close;
    private BaseWebView webView;
    private Context context;
    String roleId;
    String serverId;
    String fromArea;

    private String id;

    private static final String TAG = GameWebOperatingDialog.class.getSimpleName();


    public GameWebOperatingDialog(Activity activity, String id, String roleId, String serverId, String fromArea) {
        super(activity, AQUniR.getStyleId("Theme_Dialog_Custom"));
        context = activity;
        // The empty defaults are overwritten just below, so the fields end up holding whatever the
        // caller passed, null included.
        this.roleId = "";
        this.serverId = "";
        this.fromArea = "";
        this.id = id;
        this.roleId = roleId;
        this.serverId = serverId;
        this.fromArea = fromArea;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int game_operations_dialog_id = AQUniR.getLayoutId("game_operations_dialog");
        // A 0 id means the layout was not found; the dialog then shows empty, with no close
        // button.
        if (game_operations_dialog_id == 0) {
            Log.e("test", "Layout为空，请检查资源");
            return;
        }
        this.setContentView(game_operations_dialog_id);
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = point.x;
        layoutParams.height = point.y;
        AQLogUtil.iT("width ", layoutParams.width);
        AQLogUtil.iT("height ", layoutParams.height);
        getWindow().setAttributes(layoutParams);

        close = findViewById(AQUniR.getViewID("iv_operation_close"));
        webView = findViewById(AQUniR.getViewID("web_operation"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        AQLogUtil.iT(TAG, "roleId:" + roleId);
        AQLogUtil.iT(TAG, "serverID:" + serverId);
        AQLogUtil.iT(TAG, "fromArea:" + fromArea);
        // Without both role and server ids the page is not loaded and a localized error is
        // toasted; the dialog stays open with only its close button.
        if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(serverId)) {
            String tips = context.getString(AQUniR.getStringId(context, "strings_" + "abnormal_event"));
            Toast.makeText(context, "" + tips, Toast.LENGTH_SHORT).show();
            return;
        }

        // A missing entry yields an empty string, which JSONObject rejects with JSONException,
        // landing in the same error toast.
        String activityJson = SPStoreUtil.getString(context, id, "");
        try {
            JSONObject jsonObject = new JSONObject(activityJson);
            String activityId = jsonObject.optString("activityId");
            String activityUrl = jsonObject.optString("activityUrl");
            jsonObject.optString("activityName");
            jsonObject.optString("styleId");

            webView.loadUrl(getUrl(activityId, activityUrl));

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "" + context.getString(AQUniR.getStringId(context, "strings_" + "abnormal_event")), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void show() {
        super.show();
        // Reports the open to the client after the window is shown; dismiss sends the matching
        // close.
        AQClient.getInstance().onOpenAct();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The web view is destroyed and set to null so a second dismiss skips it; the null check
        // also covers a dialog whose layout never loaded.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        AQClient.getInstance().onCloseAct();
    }

    /**
     * Appends fixed query keys to the stored URL, with every value URL-encoded except deviceid,
     * which is appended raw. A '?' is always added, so the stored URL is expected to carry no
     * query yet. The language tag swaps underscores for hyphens, so zh_TW becomes zh-TW.
     */
    private String getUrl(String actId, String url) {
        String lanCountry = AQDeviceUtil.getlanCountry(context);
        AQLogUtil.iT(TAG, "country:" + lanCountry);
        if (lanCountry.contains("_")) {
            lanCountry = lanCountry.replace("_", "-");
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append("?");
        sb.append("appId");
        sb.append("=");
        sb.append(EncodeUtils.toUrlEncoded(AQSDK.getInstance().getSDKAppID() + ""));
        sb.append("&");
        sb.append("subAppId");
        sb.append("=");
        sb.append(EncodeUtils.toUrlEncoded(AQSDK.getInstance().getSubSDKAppId() + ""));
        sb.append("&");
        sb.append("channelId");
        sb.append("=");
        sb.append(EncodeUtils.toUrlEncoded(AQSDK.getInstance().getCurrChannel() + ""));
        sb.append("&");
        sb.append("userId");
        sb.append("=");
        sb.append(EncodeUtils.toUrlEncoded(AQClient.getUserId()));
        sb.append("&");
        sb.append("roleId");
        sb.append("=");
        sb.append(EncodeUtils.toUrlEncoded(roleId));
        sb.append("&");
        sb.append("serverId");
        sb.append("=");
        sb.append(EncodeUtils.toUrlEncoded(serverId));
        sb.append("&");
        sb.append("fromArea");
        sb.append("=");
        // A null or empty fromArea is replaced by an empty string before encoding.
        sb.append(EncodeUtils.toUrlEncoded(TextUtils.isEmpty(fromArea) ? "" : fromArea));
        sb.append("&");
        sb.append("language");
        sb.append("=");
        sb.append(EncodeUtils.toUrlEncoded(lanCountry));
        sb.append("&deviceid=");
        sb.append(AQSDK.getInstance().getAID());
        sb.append("&");
        sb.append("actId");
        sb.append("=");
        sb.append(EncodeUtils.toUrlEncoded(actId));
        AQLogUtil.iT(TAG, "sb:" + sb.toString());
        return sb.toString();
    }
}
