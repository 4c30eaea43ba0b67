/*
 * Shows an activity web page in a custom dialog, building its address from the configured
 * active_url plus app, channel, language, user, role, server and device values. onCreate wires the
 * close and back buttons, loads the page, exposes a JavaScript bridge, and installs a client that
 * hands non-web links to other apps through intents. The back key and the back button both step
 * through the page history before the dialog itself closes. A checkbox, shown only when the
 * constructor flag is set, stores today's date in preferences when ticked and an empty value when
 * unticked.
 */
package com.a.q.aq.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.a.q.aq.domain.ReloInfoData;
import com.a.q.aq.plugins.AQClient;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQDeviceUtil;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.a.q.aq.utils.net.EncodeUtils;
import com.a.q.aq.utils.net.SubmitEventUtil;

import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WebPopupDialog extends Dialog {
    private Context context;
    private BaseWebView webView;
    public static final String TAG = WebPopupDialog.class.getSimpleName();
    /**
     * Holds the last address built or requested; it is set from getUrl and then replaced on every
     * link the client intercepts, including intent and custom-scheme links that never load here.
     */
    private String activityUrl;
    private ImageView ivOperationClose;
    private ImageView ivOperationPer;
    private CheckBox checkboxAqPopup;
    /**
     * Read by show() to decide whether the checkbox is visible.
     */
    private final Boolean showCheckBox;

    public WebPopupDialog(Context context, Boolean showCheckBox) {
        super(context, AQUniR.getStyleId(context, "Theme_Dialog_Custom"));
        this.context = context;
        this.showCheckBox=showCheckBox;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = AQUniR.getLayoutId(context, "aq_popup_dialog");
        // Without the layout the method returns before any view is looked up, so every view field
        // stays null.
        if (layout == 0) {
            Log.e("test","aq_popup_dialog为空，请检查资源");
            return;
        }
        setContentView(layout);
        ivOperationClose = findViewById(AQUniR.getViewID("iv_operation_close"));
        ivOperationPer = findViewById(AQUniR.getViewID("iv_operation_per"));
        checkboxAqPopup = findViewById(AQUniR.getViewID("checkbox_aq_popup"));
        webView = findViewById(AQUniR.getViewID("web_operation"));
        ivOperationClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        ivOperationPer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one page in the web view's history; on the first page it does nothing
                // instead of closing.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        String activeUrl = AQSDK.getInstance().getSDKParams().getString("active_url");
        String url = getUrl(activeUrl);
        activityUrl=url;
        webView.loadUrl(url);
        webView.clearHistory();
        // Pages reach the AndroidToJs methods through the global name activity_Popup, for example
        // activity_Popup.setEvent(3).
        webView.addJavascriptInterface(new AndroidToJs(),"activity_Popup");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        setWebViewClient(webView);
        setWebViewDownloadListener(webView);
        // Starts unchecked on each create, and because the listener is attached afterwards this
        // does not clear the stored day.
        checkboxAqPopup.setChecked(false);
        checkboxAqPopup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AQLogUtil.iT(TAG, "isChecked:" + isChecked);
                if (isChecked) {
                    saveCurrentDay();
                }else{
                    removeCurrentDay();
                }
            }
        });
    }

    private void setWebViewDownloadListener(BaseWebView webView) {
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                AQLogUtil.iT(TAG,"onDownloadStart url" + url + ",contentDisposition:" + contentDisposition + ",mimetype:" + mimetype);
            }
        });
    }


    private void setWebViewClient(BaseWebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Recorded before any branching, so intent and custom-scheme links also replace
                // the current address.
                activityUrl = url;
                AQLogUtil.iT(TAG,"shouldOverrideUrlLoading view:" + view + ",url:" + url);

                try {
                    if (url.startsWith("intent://")) { // handle intent requests
                        AQLogUtil.iT(TAG,"处理intent协议view:" + view + ",url:" + url);
                        try {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // Clearing the explicit component and the selector, and requiring
                            // BROWSABLE, limits the launch to activities that accept browser
                            // links.
                            intent.setComponent(null);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                intent.setSelector(null);
                            }
                            // Starts only when some activity resolves; either way true is returned
                            // so the web view does not try to load the intent URL itself.
                            if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                                context.startActivity(intent);
                            }
                            return true;
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    // Any scheme other than http or https, such as market: or tel:, is handed to
                    // the system as a VIEW intent.
                    if (!url.startsWith("http")) {
                        AQLogUtil.iT(TAG,"shouldOverrideUrlLoading 处理自定义scheme-->" + url);
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            // NEW_TASK lets startActivity work when the stored context is not an
                            // activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returns true even when no app could open the link, so the page stays
                        // where it was.
                        return true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Web links get the default handling, letting the web view load them itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }




    @Override
    public void show() {
        // Dialog.show() runs onCreate on first display, so the checkbox field is only assigned
        // after this call.
        super.show();
        checkboxAqPopup.setVisibility(showCheckBox?View.VISIBLE:View.GONE);
    }

    public void saveCurrentDay() {
        AQLogUtil.iT(TAG,"点击今日不再弹出");
        // Formats the day as an eight-digit year, month and day string in the device's default
        // time zone.
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        String today = df.format(new Date());
        SPStoreUtil.savePopupCurrentDay(context,today);
    }

    public void removeCurrentDay() {
        // An empty value overwrites the saved day rather than deleting the key.
        SPStoreUtil.savePopupCurrentDay(context,"");
    }

    class AndroidToJs {

        @JavascriptInterface
        public void setEvent(int type) {
            AQLogUtil.iT(TAG,"JS调用了Android的setEvent方法"+" type ="+type);
            SubmitEventUtil.submitOrSaveData(type);

        }

        @JavascriptInterface
        public void SVDidClickCloseButton() {
            AQLogUtil.iT(TAG,"JS调用了Android的logout方法");
            // Uses dismiss, so a cancel listener is not notified, unlike the close image, which
            // calls cancel().
            dismiss();
        }

        @JavascriptInterface
        public void SVDidClickCloseAllDayButton() {
            AQLogUtil.iT(TAG,"JS调用了Android的closeCenter方法");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AQLogUtil.iT(TAG,"keycode:" + keyCode + ",event:" + event);
        // Back presses first walk the page history; only when there is none does the dialog's
        // default back handling run.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private String getUrl(String url) {
        // With no active_url configured, an empty string is returned and passed to loadUrl in
        // place of a page address.
        if (TextUtils.isEmpty(url)){
            AQLogUtil.iT(TAG,"请检查是否配置活动弹窗链接active_url");
            return "";
        }
        String country = AQDeviceUtil.getlanCountry(context);
        AQLogUtil.iT("","country:" + country);
        String serverID = "";
        String roleID ="";
        ReloInfoData reloInfoData=AQClient.getInstance().getExtraData();
        // Without role data, both roleId and serverId are sent as empty values.
        if (reloInfoData!=null){
            roleID=reloInfoData.getRoleID();
            serverID=reloInfoData.getServerID();
        }
        String lan = "";
        // A locale such as zh_CN becomes the tag zh-CN; a value without an underscore passes
        // through unchanged.
        if (country.contains("_")){
            lan = country.replace("_","-");
        }else {
            lan = country;
        }
        // Concatenating with an empty string turns each id into text before it is URL-encoded.
        String appId = "" + AQSDK.getInstance().getSDKAppID();
        appId = EncodeUtils.toUrlEncoded(appId);
        String subAppId = "" + AQSDK.getInstance().getSubSDKAppId();
        subAppId = EncodeUtils.toUrlEncoded(subAppId);
        String channelId= "" + AQSDK.getInstance().getCurrChannel();
        channelId = EncodeUtils.toUrlEncoded(channelId);
        lan = EncodeUtils.toUrlEncoded(lan);
        String aid = AQSDK.getInstance().getAID();
        aid = EncodeUtils.toUrlEncoded(aid);
        StringBuilder sb = new StringBuilder(url);
        // Parameters follow a '?' in the order
        // url?AppId=..&AppChildId=..&channelId=..&langu=..&userId=..&roleId=..&serverId=..&deviceid=..,
        // with every value URL-encoded and the keys sent as written.
        sb.append("?");
        sb.append("AppId");
        sb.append("=");
        sb.append(appId);
        sb.append("&");
        sb.append("AppChildId");
        sb.append("=");
        sb.append(subAppId);
        sb.append("&");
        sb.append("channelId");
        sb.append("=");
        sb.append(channelId);
        sb.append("&");
        sb.append("langu");
        sb.append("=");
        sb.append(lan);
        sb.append("&");
        sb.append("userId");
        sb.append("=");
        sb.append(EncodeUtils.toUrlEncoded(AQClient.getUserId()));
        sb.append("&");
        sb.append("roleId");
        sb.append("=");
        sb.append(EncodeUtils.toUrlEncoded(roleID));
        sb.append("&");
        sb.append("serverId");
        sb.append("=");
        sb.append(EncodeUtils.toUrlEncoded(serverID));
        sb.append("&");
        sb.append("deviceid");
        sb.append("=");
        sb.append(aid);
        AQLogUtil.iT(TAG,"sb:" + sb.toString());
        return sb.toString();
    }
}
