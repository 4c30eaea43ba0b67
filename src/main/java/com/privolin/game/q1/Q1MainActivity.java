/*
 * Connects a Unity game to a native mobile game SDK reached through GameClientApi, and also uses
 * an analytics tracker and platform intents. onCreate starts SDK initialization. The game side
 * then calls public methods such as login, purchase, logRole and LogCustomEvent, and SDK listeners
 * answer through SDKCallback.unityCallback4QSDK with a numeric code, a status and a string or JSON
 * payload. The flags mInit, isInitFail, isAskLogin, askInitWhenLogin and hasLogin are shared
 * between these entry points and the listener callbacks. They decide whether a login request
 * starts a login, retries initialization or is ignored. Currency data that arrives before login is
 * cached and replayed once login succeeds.
 */
package com.privolin.game.q1;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.a.q.aq.GameClientApi;
import com.a.q.aq.domain.AQInitResult;
import com.a.q.aq.domain.AQLoginResult;
import com.a.q.aq.domain.AQPayParams;
import com.a.q.aq.domain.AQPayResult;
import com.a.q.aq.domain.AQShareParams;
import com.a.q.aq.domain.ReloInfoData;
import com.a.q.aq.interfaces.FBInvitedListener;
import com.a.q.aq.interfaces.IACdAQSDKListener;
import com.a.q.aq.interfaces.IAQSDKListener;
import com.a.q.aq.interfaces.ICurrencyListener;
import com.a.q.aq.interfaces.IExitListener;
import com.a.q.aq.interfaces.IFBFriendsListener;
import com.a.q.aq.interfaces.IWebActivitiesListener;
import com.a.q.aq.plugins.AQACD;
import com.a.q.aq.plugins.AQShare;
import com.privolin.game.utils.CurrencyHandler;
import com.privolin.game.utils.Debuger;
import com.privolin.game.utils.SDKCallback;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the Unity player activity. Most lifecycle overrides below call super first and then
 * forward the same event to the SDK singleton.
 */
public class Q1MainActivity extends UnityPlayerActivity {

    private static final String TAG = "Q1";
    /**
     * Set only by onInitResult. login will not ask the SDK to log in until this is true.
     */
    private boolean mInit = false;
    /**
     * SDK user id from the last successful login, cleared again by onLogout. purchase sends
     * nothing to the SDK while this is null.
     */
    private String userId = null;
    /**
     * Fallback pay notification URL, used by purchase when the game's JSON has no notifyUrl field.
     */
    private String payNotifyUrl = "http://203.0.113.1:7265/ck_sdk_pay";

    /**
     * Returned to the game by GetSDKCode and also included in the login result JSON.
     */
    private int authType = 2003;
    /**
     * Set when login had to restart initialization. onInitResult reads it to resume that login
     * once init succeeds.
     */
    private boolean askInitWhenLogin = false;
    /**
     * Volatile because the currency listener reads it and the login listener writes it, and these
     * callbacks may run on different threads. This class only ever sets it to true.
     */
    private volatile boolean hasLogin = false;
    /**
     * Set by the init-failure result (status 2) and cleared by DoInitSDK and onInitResult. While
     * it is true, login re-runs initialization instead of logging in.
     */
    private boolean isInitFail = false;
    /**
     * Prevents a second SDK login while one is pending. It is reset on login success and on login
     * failure (status 5).
     */
    private boolean isAskLogin = false;
    /**
     * Link attached to photo shares. It is filled by the SetFacebookShareURL custom event and
     * stays empty until then.
     */
    private String facebookShareURL = "";
    // 游戏端事件类型 -> SDK 事件类型
    private HashMap<String, String> sdkLogMap = new HashMap<String, String>() {
        {
            // Used by logRole. A game event type whose decimal string is a key here is replaced by
            // the mapped value, so 2 becomes 1001. Any other type, such as 7, passes through
            // unchanged.
            put("0", "315");
            put("1", "1101");
            put("2", "1001");
            put("3", "101");
        }
    };

    private ThinkingAnalyticsSDK GetTGAInstance() {
        // Takes the analytics tracker held by the application object. The cast assumes the
        // application context is a Q1Application; otherwise it throws ClassCastException.
        return ((Q1Application) getApplicationContext()).GetTGAInstance();
    }

    private void InitCurrency() {
        // DoInitSDK registers this listener before calling init, so currency data pushed during
        // startup is already captured.
        GameClientApi.getInstance().setCurrencyListener(new ICurrencyListener() {


            @Override
            public void onCurrencySuccess(JSONObject data) {
                // A null payload is dropped; it reaches neither the game nor the cache.
                if (data == null) {
                    return;
                }

                String dataStr = data.toString();
                Debuger.d(TAG, "onCurrencySuccess : " + dataStr);
                // Before login the game is not told. The payload is cached instead, and
                // onLoginResult later forwards it with the same code 4.
                if (hasLogin)
                    SDKCallback.unityCallback4QSDK(4, 0, dataStr);
                else
                    CurrencyHandler.putCacheData(Q1MainActivity.this, dataStr);
            }
        });
    }

    private void InitFacebook() {
        // Both success paths send code 25: type 1 for sent invites and type 2 for checks, each
        // carrying the recipient list as a JSON array.
        GameClientApi.getInstance().setInvitedFromFriendListener(new FBInvitedListener() {

            @Override
            public void fbInviteSuccess(List<String> to) {

                Debuger.d(TAG, "fbInviteSuccess");
                // For a null or empty list, list2JsonString returns an empty string. new JSONArray
                // then throws JSONException, which is only printed, so the game still gets code 25
                // but with just the type field.
                String jsonList = list2JsonString(to);
                JSONObject retObj = new JSONObject();
                try {
                    retObj.put("type", 1);
                    retObj.put("data", new JSONArray(jsonList));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SDKCallback.unityCallback4QSDK(25, 0, retObj.toString());
            }

            @Override
            public void fbInvitationCancel() {

                // A cancelled invite is only logged; the game gets no callback.
                Debuger.d(TAG, "fbInvitationCancel");
            }

            @Override
            public void fbCheckSuccess(List<String> to) {
                Debuger.d(TAG, "fbCheckSuccess");
                String jsonList = list2JsonString(to);

                // Unlike invite success, an empty or null recipient list sends nothing to the
                // game.
                if (!(TextUtils.isEmpty(jsonList))) {
                    JSONObject retObj = new JSONObject();
                    try {
                        retObj.put("type", 2);
                        retObj.put("data", new JSONArray(jsonList));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SDKCallback.unityCallback4QSDK(25, 0, retObj.toString());
                }
            }
        });
    }

    /*
     *是否安装通过包名
     */
    private boolean IsAppInstalledByPackageName(String pkgName) {
        // Scans every installed package and compares exact package names, returning false when
        // none match.
        Context context = getApplicationContext();
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equals(pkgName)) {
                return true;
            }
        }
        return false;
    }


    private boolean IsSupportAd() {
        // The SDK reports ad support as an int, and only the value 1 counts as supported.
        return GameClientApi.getInstance().supportAcd() == 1;
    }

    private void PreLoadAD() {
        // Loads slot 2 with placement "1", the same pair that the playAd event checks and shows.
        List<String> list = new ArrayList<>();
        list.add("1");
        AQACD.getInstance().load(this, 2, list);
    }


    private void fbRequestGame() {
        // Opens the SDK's friend invite flow. Results come back through the listener registered in
        // InitFacebook.
        GameClientApi.getInstance().invitedFriend(this);
    }

    private void initAd() {
        // Sets up ads for slot 2. Show, complete, skip and close are forwarded as codes 12, 13, 16
        // and 15 with an empty payload, while load success and failure are only logged.
        GameClientApi.getInstance().initAD(Q1MainActivity.this, 2, new IACdAQSDKListener() {
            @Override
            public void onLoadSuccess(int i, String s) {
                Debuger.d(TAG, "---- onLoadSuccess");
            }

            @Override
            public void onLoadFail(int i, String s, String s1) {

                Debuger.d(TAG, "---- onLoadFail");
            }

            @Override
            public void onShowAd(int i, String s) {
                Debuger.d(TAG, "---- onShowAd");
                SDKCallback.unityCallback4QSDK(12, 0, "");
            }

            @Override
            public void onCompleteAd(int i, String s) {
                Debuger.d(TAG, "---- onCompleteAd");
                SDKCallback.unityCallback4QSDK(13, 0, "");
            }

            @Override
            public void onSkippedVideo(int i, String s) {
                Debuger.d(TAG, "---- onSkippedVideo");
                SDKCallback.unityCallback4QSDK(16, 0, "");
            }

            @Override
            public void onCloseAd(int i, String s) {
                Debuger.d(TAG, "---- onCloseAd");
                SDKCallback.unityCallback4QSDK(15, 0, "");
            }
        });
    }

    /**
     * Builds JSON array text by wrapping each element in double quotes and joining them with
     * commas, so a two-element list a, b yields ["a","b"]. A null or empty list returns an empty
     * string rather than an empty array, which fbCheckSuccess uses to skip the callback.
     */
    private static String list2JsonString(List<String> list) {

        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        result.append("[");
        for (int i = 0; i < list.size(); i++) {
            String user = list.get(i);
            result.append("\"");
            result.append(user);
            result.append("\"");
            if (i != list.size() - 1) {
                result.append(",");
            }
        }
        return result.append("]").toString();
    }

    //复制文本到系统剪切板
    public void CopyTextToClipboard(String text) {
        // Gives the calling thread a Looper before the clipboard service is fetched. On a thread
        // that already has one, this step is skipped.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed; only the text changes between calls.
        ClipData clip =  ClipData.newPlainText("guid", text);
        cmb.setPrimaryClip(clip);
    }
    //初始化
    public void DoInitSDK(){
        // The failure flag is cleared first so a new init failure can set it again. All listeners
        // are registered before init so that init, login and currency results reach them.
        isInitFail = false;
        InitCurrency();
        InitFacebook();
        GameClientApi.getInstance().setSDKListener(iaqsdkListener);
        GameClientApi.getInstance().init(this);
    }

    /**
     * SDK 认证类型
     */
    public int GetSDKCode(){
        return authType;
    }

    /**
     * 初始化
     */
    public void Init() {
        Debuger.d("Q1", "----Init");
        // Only sets up ads. SDK initialization itself starts in onCreate through DoInitSDK.
        initAd();
    }

    /*
     *是否安装
     * flag： 1=微信  2=QQ
     */
    public boolean IsAppInstalled(int flag){

        // Only flags 1 and 2 map to a package name. Any other flag returns false without scanning.
        String pkgName = flag == 1 ? "com.tencent.mm" : (flag == 2 ? "com.tencent.mobileqq" : null);
        if (pkgName == null) {
            return false;
        }
        return IsAppInstalledByPackageName(pkgName);
    }

    /**
     * 是否支持论坛
     */
    public boolean IsSupportForum() {
        return GameClientApi.getInstance().isSupportForum();

    }

    /*
     *主动调用
     */
    public void LogCustomEvent(String eventName, String jsonStr) throws JSONException, PackageManager.NameNotFoundException {
        // Dispatch happens in two steps: the event name is mapped to an integer type, then the
        // type selects the action. A name that is not listed leaves type at -1, which matches no
        // case, so the call does nothing.
        Debuger.d("Q1", "----LogCustomEvent" + "    eventName：" + eventName + "    jsonStr:" + jsonStr);
        int type = -1;
        switch (eventName) {
            case "event_login_step":
                type = 0;
                break;
            case "event_button_click":
                type = 1;
                break;
            case "event_share_picture":
                type = 2;
                break;
            case "event_newuser_step":
                type = 3;
                break;
            case "playAd":
                type = 4;
                break;
            case "logRoleAbroad":
                type = 5;
                break;
            case "bindAccount":
                type = 6;
                break;
            case "isAccountBound":
                type = 7;
                break;
            case "isSupportShare":
                type = 8;
                break;
            case "isSupportAccountCenter":
                type = 9;
                break;
            case "joinQQGroup":
                type = 10;
                break;
            case "SetFacebookShareURL":
                type = 12;
                break;
            case "fbRequestGame":
                type = 11;
                break;
            case "ShowScore":
                type = 13;
                break;
            case "openFacebookURL":
                type = 14;
                break;
            case "isSupportForum":
                type = 15;
                break;
            case "ShowForum":
                type = 16;
                break;
            case "ShowWebActivities":
                type = 17;
                break;
            case "isSupportLogout":
                type = 19;
                break;
            case "IsSupportAd":
                type = 20;
                break;
            case "FacebookFriendList":
                type = 18;
                break;
            case "isShowSdkLog":
                type = 21;
                break;
        }
        // Types 0 to 3 share one analytics block. The label order differs from the numbering, but
        // all four fall through to the same code.
        switch (type) {
            case 0: // event_login_step
            case 1: // event_button_click
            case 3: // event_newuser_step
            case 2: // event_share_picture
                // Parsing jsonStr happens outside the try, so malformed JSON throws JSONException
                // to the caller instead of being printed.
                JSONObject jsonObject = new JSONObject(jsonStr);
                try {
                    JSONObject tga_event_json = new JSONObject();
                    tga_event_json.put("log_time", jsonObject.optString("log_time"));
                    tga_event_json.put("open_id", jsonObject.optString("open_id"));
                    tga_event_json.put("channel", jsonObject.optString("channel"));
                    // Numeric fields arrive as strings and are converted with Integer.parseInt. A
                    // missing field gives an empty string, which raises NumberFormatException;
                    // that exception is unchecked and not caught by the JSONException handler.
                    tga_event_json.put("role_id", Integer.parseInt(jsonObject.optString("role_id")));
                    tga_event_json.put("gold", Integer.parseInt(jsonObject.optString("gold")));
                    tga_event_json.put("diamond", Integer.parseInt(jsonObject.optString("diamond")));
                    tga_event_json.put("guild_id", Integer.parseInt(jsonObject.optString("guild_id")));
                    tga_event_json.put("guild_name", jsonObject.optString("guild_name"));
                    tga_event_json.put("trophy_num", Integer.parseInt(jsonObject.optString("trophy_num")));
                    tga_event_json.put("season_num", Integer.parseInt(jsonObject.optString("season_num")));
                    tga_event_json.put("account_id", jsonObject.optString("account_id"));
                    // Adds the fields specific to each event name. The same event name is also
                    // used as the event name passed to track.
                    if (eventName.equals("event_login_step")) {
                        tga_event_json.put("login_stepid", Integer.parseInt(jsonObject.optString("login_stepid")));
                        tga_event_json.put("login_step_time", jsonObject.optString("login_step_time"));
                        tga_event_json.put("login_step_alltime", jsonObject.optString("login_step_alltime"));
                    } else if (eventName.equals("event_newuser_step")) {
                        tga_event_json.put("newuser_stepid", Integer.parseInt(jsonObject.optString("newuser_stepid")));
                        tga_event_json.put("cumulative_game_time", jsonObject.optString("cumulative_game_time", ""));
                    } else if (eventName.equals("event_button_click")) {
                        tga_event_json.put("button_name", jsonObject.optString("button_name"));
                    } else if (eventName.equals("event_share_picture")) {
                        tga_event_json.put("share_content", jsonObject.optString("share_content"));
                        tga_event_json.put("share_state", Integer.parseInt(jsonObject.optString("share_state")));
                    }
                    GetTGAInstance().track(eventName, tga_event_json);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                break;
            case 4: //广告播放
                Debuger.d("Q1", "----eventName == playAd");
                // Checks the slot 2 and placement "1" loaded by PreLoadAD. When no ad is ready,
                // the game receives code 14 instead of any ad callbacks.
                if (AQACD.getInstance().isADReady(this, 2, "1")) {
                    AQACD.getInstance().showVideo(this, 2, "1");
                    Debuger.d("Q1", "----playAd showVideo");
                }else {
                    Debuger.d("Q1", "----广告播放失败，通知游戏");
                    SDKCallback.unityCallback4QSDK(14, 0, "");
                }
                break;
            case 5: //上报角色数据
                JSONObject roleJson = new JSONObject(jsonStr);
                // The eventType field must be an integer string. It is passed along with the
                // original jsonStr to logRole, which parses the JSON again.
                int eventType = Integer.parseInt(roleJson.optString("eventType"));
                logRole(eventType, jsonStr);
                break;
            case 6: //绑定
                // When the account is already bound, the method returns without any callback.
                // Otherwise the bind result arrives later through onBindResult.
                if (GameClientApi.getInstance().isAccountBound(this))
                    return;
                GameClientApi.getInstance().bindAccount(this);
                break;
            case 7: {
                //是否绑定帐号
                String bound = GameClientApi.getInstance().isAccountBound(this) ? "true" : "false";
                JSONObject json = new JSONObject();
                try {
                    json.put("isAccountBound", bound);
                } catch (JSONException p) {

                    p.printStackTrace();
                }
                SDKCallback.unityCallback4QSDK(21, 0, json.toString());
                break;
            }

            case 8: {
                // Share support comes back as an int, and only 1 means supported.
                String sup = GameClientApi.getInstance().supportShare() == 1 ? "true" : "false";

                JSONObject json = new JSONObject();
                try {
                    json.put("isSupportShare", sup);
                } catch (JSONException p) {

                    p.printStackTrace();
                }
                SDKCallback.unityCallback4QSDK(23, 0, json.toString());
                break;
            }
            case 9: {
                String sup = isSupportAccountCenter() ? "true" : "false";
                JSONObject json = new JSONObject();
                try {

                    json.put("isSupportAccountCenter", sup);
                } catch (JSONException p) {

                    p.printStackTrace();
                }
                SDKCallback.unityCallback4QSDK(24, 0, json.toString());
                break;
            }
            case 10: {//加群
                JSONObject p = new JSONObject(jsonStr);
                // optString turns a missing key into an empty string, and joinQQGroup then returns
                // without opening anything.
                joinQQGroup(p.optString("key"));
                break;
            }
            case 12: {//图片分享
                JSONObject p = new JSONObject(jsonStr);
                // Stored for later photo shares. A missing url stores an empty string.
                facebookShareURL = p.optString("url");
                break;
            }
            case 11: {//fb求助
                // Friend requests need a bound account. Without one, the game gets code 25 with
                // status -1 and an error message.
                if (GameClientApi.getInstance().isAccountBound(this)) {

                    fbRequestGame();
                    break;


                } else {

                    JSONObject json = new JSONObject();
                    try {
                        json.put("error", "Please bind your facebook account first");
                    } catch (JSONException e1) {

                        e1.printStackTrace();
                    }
                    SDKCallback.unityCallback4QSDK(25, -1, json.toString());


                }
                break;
            }
            case 13:
                GameClientApi.getInstance().showPlayStoreScoreUI(this);
                break;
            case 14: {
                JSONObject p = new JSONObject(jsonStr);
                String url = p.optString("url");
                String facebookPageId = p.optString("facebookPageId");
                PackageManager packageManager = this.getPackageManager();
                // A null launch intent is used as the test for whether the Facebook app is
                // installed.
                Intent mIntent = packageManager.getLaunchIntentForPackage("com.facebook.katana");
                if (mIntent == null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // Without the app, the url is opened through a generic view intent.
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // With the app present, the page-id URI is the default. App versions at or
                    // above the compared version code get a URI that wraps the plain url instead.
                    Uri content_url = Uri.parse("fb://page/" + facebookPageId);
                    PackageManager manager = this.getPackageManager();
                    // getPackageInfo can throw NameNotFoundException. This method declares it, so
                    // it propagates to the caller.
                    PackageInfo info = manager.getPackageInfo("com.facebook.katana", 0);
                    int version = info.versionCode;
                    if (version >= 3002850) {

                        content_url = Uri.parse("fb://facewebmodal/f?href=" + url);
                    }
                    intent.setData(content_url);
                    startActivity(intent);
                }
                break;
            }
            case 15: {
                String sup = IsSupportForum() ? "true" : "false";
                JSONObject json = new JSONObject();
                try {
                    json.put("isSupportForum", sup);
                } catch (JSONException p) {

                    p.printStackTrace();
                }
                SDKCallback.unityCallback4QSDK(26, 0, json.toString());
                break;
            }
            case 16: {
                //论坛
                ShowForum();
                break;
            }
            case 17: {
                //活动
                JSONObject p = new JSONObject(jsonStr);
                // The JSON field id is passed as the back-URL argument; roleId and serverId pass
                // through unchanged.
                ShowWebActivities(p.optString("id"), p.optString("roleId"), p.optString("serverId"));
                break;
            }
            case 19: {//是否支持退出
                String sup = isSupportLogout() ? "true" : "false";
                JSONObject json = new JSONObject();
                try {
                    json.put("isSupportLogout", sup);
                } catch (JSONException p) {

                    p.printStackTrace();
                }
                SDKCallback.unityCallback4QSDK(33, 0, json.toString());
                break;
            }
            case 20: {
                String sup = IsSupportAd() ? "true" : "false";
                JSONObject json = new JSONObject();
                try {
                    json.put("isSupportAd", sup);
                } catch (JSONException p) {

                    p.printStackTrace();
                }
                SDKCallback.unityCallback4QSDK(30, 0, json.toString());
                break;
            }
            case 18: {
                // The request is asynchronous. The game receives code 27 on either outcome: the
                // friend array on success, or an empty array on failure.
                GameClientApi.getInstance().getFBFriends(new IFBFriendsListener() {
                    @Override
                    public void fbFriendsSuccess(JSONArray data) {
                        Debuger.d("Q1", "getFBFriends json is: " + data);
                        JSONObject retObj = new JSONObject();
                        try {
                            retObj.put("array", data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This call passes the JSONObject itself rather than its string form.
                        SDKCallback.unityCallback4QSDK(27, 0, retObj);
                    }

                    @Override
                    public void fbFriendsFail(String reason) {
                        Debuger.d("Q1", "getFBFriends fail");
                        JSONObject retObj = new JSONObject();
                        try {
                            retObj.put("array", new JSONArray());
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                        SDKCallback.unityCallback4QSDK(27, 0, retObj);
                    }
                });

            }
            break;
            case 21: {
                JSONObject p = new JSONObject(jsonStr);
                // Only the exact string "true" turns logging on. Any other value, including a
                // missing field, turns it off.
                Debuger.showLog = p.optString("showLog").equals("true");
                break;
            }
        }
    }

    public void SetObjectName(String gameObj, String gameMethod) {
        Debuger.e(TAG, "----SetObjectName" + "  gameObjectName:" + gameObj + "    gameObjectMethod:" + gameMethod);

        // Passes the game object and method names to SDKCallback, which every callback in this
        // class goes through.
        SDKCallback.SetObjectName(gameObj, gameMethod);

    }

    /*
     *分享
     */
    public void share(String sharejson) {

    }

    /**
     * api图片分享
     * @param title
     * @param text
     * @param imageByteArray
     */
    public void SharePhoto(String title, String text, byte[] imageByteArray) {
        // The share link comes from facebookShareURL. Unless SetFacebookShareURL ran earlier, the
        // link is empty.
        AQShareParams params = new AQShareParams();
        //分享title
        params.setTitle(title);
        //分享内容
        params.setContent(text);
        params.setImageByte(imageByteArray);
        //分享跳转网址
        params.setContentUrl(facebookShareURL);
        // Reading imageByteArray.length makes a null image throw NullPointerException here, before
        // the share starts.
        Debuger.d(TAG, "----sdk try SharePhoto " + title + " " + text + " " + imageByteArray.length);
        // The game gets code 11 with status 0 on success and status -1 on cancel.
        GameClientApi.getInstance().share(params, new AQShare.ShareCallback() {
            @Override
            public void onCancel() {
                Debuger.d(TAG, "----sdk SharePhoto cancel");
                SDKCallback.unityCallback4QSDK(11, -1, "");
            }

            @Override
            public void onSuccess() {
                Debuger.d(TAG, "----sdk SharePhoto success");
                SDKCallback.unityCallback4QSDK(11, 0, "");
            }
        });

    }

    /*
     * 是否支持退出
     */
    public boolean isSupportLogout() {
        return GameClientApi.getInstance().isSupportlogout();
    }

    /*
     * 是否支持帐号中心
     */
    public boolean isSupportAccountCenter() {
        return GameClientApi.getInstance().isSupportAccountCenter();
    }

    /*
     *加入QQ群
     */
    public void joinQQGroup(String key) {
        // key must not be null. An empty key returns without opening anything.
        if (key.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        // The key is appended unchanged to the end of a fixed deep-link URI.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            // If no app handles the URI, startActivity throws, and the game receives code 17
            // instead of an error.
            startActivity(intent);
        } catch (Exception e) {
            SDKCallback.unityCallback4QSDK(17, 0, "");
        }
    }


    public void logEvent(int eveType) {

    }
    /*
     *上报角色数据
     */
    public void logRole(int eventType, String jsonStr) throws JSONException {
        Debuger.d("Q1", "----sdk logRole" + "    jsonStr:" + jsonStr);
        //event type
        {
            // sdkLogMap keys are strings, so the int is converted before the lookup.
            String tp = String.valueOf(eventType);
            if (sdkLogMap.containsKey(tp)) //有对应的转换
            {
                //默认不变
                eventType = Integer.parseInt(sdkLogMap.get(tp));
            }
        }

        JSONObject roleJson = new JSONObject(jsonStr);

        String eventName = roleJson.optString("eventName");
        // An empty or missing eventName is passed to the SDK as null rather than as an empty
        // string.
        if ("".equals(eventName))
            eventName = null;

        // The creation time is multiplied by 1000 below, so 1000 becomes 1000000. A missing field
        // gives 0.
        long timeStamp = roleJson.optLong("roleCreateTime", 0);
        // Missing string fields default to placeholder text and missing numeric fields default to
        // "0". The parseInt calls below therefore fail only on values that are present but not
        // numeric.
        String roleId = roleJson.optString("roleId", "roleId");

        String roleName = roleJson.optString("roleName", "roleName");
        String roleLevel = roleJson.optString("roleLevel", "roleLevel");


        String roleCTime = String.valueOf(timeStamp);

        String areaName = roleJson.optString("zoneName", "zoneName");
        String areaId = roleJson.optString("zoneId", "0");

        String serverId = roleJson.optString("serverId", "0");
        String serverName = roleJson.optString("serverName", "serverName");
        String score = roleJson.optString("score", "0");
        String money = roleJson.optString("money", "0");
        String power = roleJson.optString("power", "0");
        String partyId = roleJson.optString("unionId", "0");
        String partyName = roleJson.optString("unionName", "Partyname");
        // Profession id and name are fixed values, not read from the JSON.
        String prof = "0";
        String profName = "";
        String friendsCount = roleJson.optString("friendCount", "0");

        {
            ReloInfoData reloInfoData = new ReloInfoData();
            reloInfoData.setRoleCTime(Long.parseLong(roleCTime) * 1000);
            reloInfoData.setRoleID(roleId);
            reloInfoData.setRoleName(roleName);
            reloInfoData.setRoleLevel(roleLevel);

            reloInfoData.setZoneId(areaId);
            reloInfoData.setZoneName(areaName);
            reloInfoData.setServerID(serverId);
            reloInfoData.setServerName(serverName);
            // score is sent as the VIP value, money as the remaining sum and unionId as the party
            // id. Each must be an integer string or parseInt throws NumberFormatException.
            reloInfoData.setVip(Integer.parseInt(score));
            reloInfoData.setRemainingSum(Integer.parseInt(money));
            reloInfoData.setPower(Integer.parseInt(power));
            reloInfoData.setPartyid(Integer.parseInt(partyId));
            reloInfoData.setPartyname(partyName);
            reloInfoData.setProfessionid(prof);
            reloInfoData.setProfession(profName);
            reloInfoData.setFriendCount(Integer.parseInt(friendsCount));
            GameClientApi.getInstance().setEvent(eventType, eventName, reloInfoData);
        }
    }

    /*
     * 登录
     */
    public void login() {
        Debuger.d("Q1", "----login");
        // Starts an SDK login only once init has succeeded and no login is pending. A repeat call
        // while a login is pending does nothing.
        if (mInit && !isAskLogin)
        {
            isAskLogin = true;
            GameClientApi.getInstance().login();
            return;
        }
        // After an init failure, login re-runs initialization and marks the request so that
        // onInitResult calls login again. While init is still running and has not failed, the call
        // does nothing.
        if (isInitFail)//初始化失败尝试再次初始化
        {
            Debuger.d("Q1", "----sdk login initSDK");
            askInitWhenLogin = true;
            DoInitSDK();
            return;
        }

    }

    /*
     * 注销
     */
    public void logout() {
        {
            // When the SDK supports logout, its onLogout callback later sends code 2. Otherwise
            // code 2 is sent at once, so the game sees the same code on both paths.
            if (isSupportLogout()) {
                Debuger.d("Q1", "----sdk logout");
                GameClientApi.getInstance().logout();
                return;
            }
        }
        //不支持，回调至游戏端
        Debuger.d("Q1", "----game logout");
        SDKCallback.unityCallback4QSDK(2, 0, "");
    }

    /**
     * 购买
     */
    public void purchase(String prodId, String jsonStr) throws JSONException {
        Debuger.d("Q1", "----sdk purchase" + "    formatPayId：" + prodId + "    jsonStr:" + jsonStr);
        JSONObject p = new JSONObject(jsonStr);
        // money is multiplied by 100 for the price, so 6 becomes 600. A missing money field yields
        // a price of 0.
        int priceNum = p.optInt("money", 0);
        String productName = p.optString("productName", "钻石");
        String extensionData = p.optString("extension", "gameData");
        String notifyurl = p.optString("notifyUrl", payNotifyUrl);
        String currency = p.optString("currency", "CNY");
        AQPayParams payParams = new AQPayParams();
        // Appending "" turns a null prodId into the text "null".
        payParams.setProductId(prodId + "");
        payParams.setPrice(priceNum * 100);
        payParams.setProductName(productName);
        payParams.setCurrency(currency);
        payParams.setExtension(extensionData);
        payParams.setPayNotifyUrl(notifyurl);
        // Without a logged-in user the pay request is dropped, and no callback reaches the game.
        if (userId != null) {
            GameClientApi.getInstance().pay(payParams);
        }
    }

    /*
     * 显示个人中心界面
     */
    public void showPersonView() {
        // Does nothing when the account center is not supported.
        if (isSupportAccountCenter()) {
            GameClientApi.getInstance().showAccountCenter(Q1MainActivity.this);
        }
    }

    /*
     * 退出
     */
    public void showExitView() {
        GameClientApi.getInstance().exitGame(new IExitListener() {

            @Override
            public void showExit() {
                // The SDK's showExit request is forwarded to the game as code 32.
                SDKCallback.unityCallback4QSDK(32, 0, "");

            }

            @Override
            public void onFinish() {
                // Releases the SDK, finishes the activity and ends the process. Cancel does
                // nothing.
                GameClientApi.getInstance().release();
                Q1MainActivity.this.finish();
                System.exit(0);
            }

            @Override
            public void onCancle() {

            }
        });
    }

    /*
     *重启
     */
    public void restartGame() {
        // Uses a default delay of 200 ms.
        restartGame(200);
    }

    /*
     *带等待
     */
    public void restartGame(int waitMs) {
        try {
            // Schedules the app's launch intent through AlarmManager waitMs from now, for example
            // 200 ms after the call. It then finishes the activity and kills this process, so the
            // alarm starts a fresh one.
            PendingIntent resintent = PendingIntent.getActivity(this, 0, getPackageManager().getLaunchIntentForPackage(getPackageName()), PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + waitMs, resintent);

            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            // Any exception is only logged, and the process keeps running.
            Debuger.e(TAG, "restartGame error");
        }
    }

    /*
     * 还原
     */
    public void reLogin() {
        // Same behaviour as logout, including its code 2 callback.
        logout();
    }

    public boolean isLogoWithoutCom() {
        return false;
    }

    public void openGmPage(String url) {

    }

    public String getKKKChannelId() {
        return "";
    }

    public String getOpenUDID() {
        // The id is generated once with UUID.randomUUID and stored in the private "Options"
        // preferences. Later calls return the stored value. apply writes asynchronously, but the
        // new value is returned directly.
        final String KEY_UUID = "KEY_UUID";
        SharedPreferences preferences = getSharedPreferences("Options", MODE_PRIVATE);
        if (preferences.contains(KEY_UUID)) {
            return preferences.getString(KEY_UUID, "");
        } else {
            String uuid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_UUID, uuid).apply();
            return uuid;
        }

    }

    public void requestExternalStorage() {
        // Runtime permission requests exist only from API 23, so older versions return here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        int REQUEST_EXTERNAL_STORAGE = 100;
        // Two permissions are joined by '#' and split before the request. Only the storage
        // permission is checked, so the request is skipped once storage is granted.
        String MAIN_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE#android.permission.READ_PHONE_STATE";
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] PERMIIONS_EXTERNAL_STORAGE = MAIN_PERMISSION.split("#");
            // Uses request code 100. The result arrives in onRequestPermissionsResult, which
            // forwards it to the SDK.
            requestPermissions(PERMIIONS_EXTERNAL_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);
        }

    }

    public boolean hasCheckRealName() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameClientApi.getInstance().onNewIntent(intent);
    }

    /* 录音 录屏 */
    public boolean checkRecordPermission() {
        return false;
    }


    public void ShowWebActivities(String backUrl, String roleId, String serverId) {
        // null is passed as the fifth argument. Open and close events go to
        // iWebActivitiesListener, whose handlers are empty.
        GameClientApi.getInstance().showWebActivities(this, backUrl, roleId, serverId, null, iWebActivitiesListener);
    }

    public void ShowForum() {
        // Returns without showing anything when the forum is unsupported, and the game gets no
        // callback.
        if (!IsSupportForum()) {
            return;
        }
        GameClientApi.getInstance().showForum(this);
    }

    public void bindPhone() {

    }

    public void checkBindPhone() {

    }


    public int getPlatformChannelId() {
        return 0;
    }

    public int getChannelId() {
        return GameClientApi.getInstance().getChannelId();
    }

    //绑定监听
    IAQSDKListener iaqsdkListener = new IAQSDKListener() {
        // Handles only status 2 (init failure), 5 (login failure) and 11 (pay failure), forwarding
        // msg with codes 19, 20 and 18. Any other status is only logged.
        @Override
        public void onResult(int status, String msg) {
            switch (status) {
                case 2: {
                    Debuger.e(TAG, "SDK Init failed, msg : " + msg);
                    // Setting this lets the next login call retry initialization.
                    isInitFail = true;
                    SDKCallback.unityCallback4QSDK(19, 0, msg);
                }
                break;
                case 5: {
                    Debuger.e(TAG, "login falied code  " + status + "msg " + msg);
                    // Clearing the pending flag allows the game to call login again.
                    isAskLogin = false;
                    SDKCallback.unityCallback4QSDK(20, 0, msg);
                }
                break;
                case 11: {
                    Debuger.e(TAG, "pay falied code  " + status + "msg " + msg);
                    SDKCallback.unityCallback4QSDK(18, 0, msg);
                }
                break;
                default:
                    Debuger.e(TAG, "code  " + status + "msg " + msg);
                    break;


            }

        }

        @Override
        public void onInitResult(AQInitResult result) {
            // Marks init as done and clears the failure flag before the game is told with code 0.
            mInit = true;
            isInitFail = false;
            Debuger.d(TAG, "Init finish && Succ ");
            SDKCallback.unityCallback4QSDK(0, 0, "");
            // 初始化成功后，若之前请求过登录则继续登录
            if (askInitWhenLogin) {
                askInitWhenLogin = false;
                login();
            }
        }

        @Override
        public void onLoginResult(AQLoginResult data) {

            Debuger.d(TAG, "login success");

            // The stored uid is what lets purchase send pay requests.
            userId = data.getUid();
            String token = data.getToken();
            String gameId = data.getGameId();
            String channel = data.getChannel();
            // The game receives uid, token, game id, channel, authType and the SDK channel id
            // under these exact keys with code 1.
            JSONObject json = new JSONObject();
            try {
                json.put("userId", userId);
                json.put("token", token);
                json.put("GameId", gameId);
                json.put("channalId", channel);
                json.put("authType", authType);
                json.put("partnerCorp", getChannelId());

            } catch (JSONException p) {

                p.printStackTrace();
            }
            SDKCallback.unityCallback4QSDK(1, 0, json.toString());
            // Set after the code 1 callback. Any cached currency payload is then replayed with
            // code 4.
            hasLogin = true;
            isAskLogin = false;
            if (CurrencyHandler.hasResultCache(Q1MainActivity.this)) {
                String currency = CurrencyHandler.getCacheData(Q1MainActivity.this);
                if (!TextUtils.isEmpty(currency)) {
                    SDKCallback.unityCallback4QSDK(4, 0, currency);
                }
            }
        }


        @Override
        public void onAuthResult(boolean b, int i, String s, String s1) {

        }

        @Override
        public void onPayResult(AQPayResult data) {


        }

        @Override
        public void onBindResult(long i) {

            // Only a positive result counts as a bind and sends code 22. Zero or a negative result
            // is ignored.
            if (i > 0) {

                Debuger.d(TAG, "绑定成功");
                SDKCallback.unityCallback4QSDK(22, 0, "");

            }

        }


        @Override
        public void onLogout() {
            Debuger.d(TAG, "SDK onLogout succ, msg : 退出登陆 ");
            // Clearing userId stops purchase from sending pay requests until the next login.
            userId = null;
            SDKCallback.unityCallback4QSDK(2, 0, "");

        }
    };

    IWebActivitiesListener iWebActivitiesListener = new IWebActivitiesListener() {
        @Override
        public void onOpenAct() {

        }

        @Override
        public void onCloseAct() {

        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GameClientApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialization starts right after super.onCreate.
        DoInitSDK();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GameClientApi.getInstance().onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GameClientApi.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameClientApi.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        Debuger.d(TAG, "----sdk onResume");
        super.onResume();
        GameClientApi.getInstance().onResume();
        // After the SDK is told, the game receives code 10 on every resume.
        SDKCallback.unityCallback4QSDK(10, 0, "");
    }

    @Override
    protected void onPause() {
        Debuger.d(TAG, "----sdk onPause");
        super.onPause();
        GameClientApi.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameClientApi.getInstance().onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameClientApi.getInstance().onDestroy();
        // Ends the process once the SDK has been told the activity is destroyed.
        System.exit(0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the SDK first. Request code 10001 also sends code 8 through the
        // other callback channel.
        GameClientApi.getInstance().onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10001:
                SDKCallback.unityCallback4QOther(8, 0, "");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
