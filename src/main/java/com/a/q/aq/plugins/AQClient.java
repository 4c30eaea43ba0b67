/*
 * Fronts a user plugin that init() obtains from SDKPluginFactory, and is reached through a lazily
 * created singleton. Most calls forward to that plugin, many of them posted with
 * AQSDK.runOnMainThread, and they fall back to doing nothing, false or 0 when no plugin was
 * returned. When AQSDKParams.isCpDebug() is 1, login, logout and isSupportLogout use local test
 * dialogs and callbacks instead. setEvent records event text, caches role data and fans it out to
 * analytics, the plugin and the network check manager, while dealDefaultType turns certain type
 * codes into submit modes and call types. init must run first, because userPlugin is assigned only
 * there.
 */
package com.a.q.aq.plugins;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.a.q.aq.constants.Constants;
import com.a.q.aq.domain.AQInitResult;
import com.a.q.aq.domain.AQSDKParams;
import com.a.q.aq.domain.ReloInfoData;
import com.a.q.aq.event.AQEventTool;
import com.a.q.aq.factory.SDKPluginFactory;
import com.a.q.aq.interfaces.IAQClient;
import com.a.q.aq.interfaces.IDeeplinkListener;
import com.a.q.aq.interfaces.IExitListener;
import com.a.q.aq.interfaces.IFBFriendsListener;
import com.a.q.aq.interfaces.IFirebaseMessageListener;
import com.a.q.aq.interfaces.IObbResultListener;
import com.a.q.aq.interfaces.IWebActivitiesListener;
import com.a.q.aq.netwotkcheck.AQNetworkCheckManager;
import com.a.q.aq.utils.AQGameState;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.ApiUtil;
import com.a.q.aq.utils.FBUtil;
import com.a.q.aq.utils.SDKCommonUtil;
import com.a.q.aq.utils.SDKUtils;
import com.a.q.aq.utils.UpdateAppUtil;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.a.q.aq.utils.files.TeSPUtil;
import com.a.q.aq.utils.net.SubmitEventUtil;
import com.a.q.aq.view.GameWebOperatingDialog;
import com.a.q.aq.view.TeLoginDialog;
import com.a.q.aq.view.TeRegisterDialog;
import com.a.q.aq.view.WebViewDialog;

import java.util.ArrayList;

public class AQClient {
    private static final String TAG = AQClient.class.getSimpleName();
    public static final String USERFIRSTSTARTTIME = "userFirstStartTime";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static AQClient instance;
    private IAQClient userPlugin;
    /**
     * Last role data accepted by setEvent or given to setExtraData; dealDefaultType reads and
     * changes this field rather than taking a parameter.
     */
    private ReloInfoData extraData;
    /**
     * Only stored and returned through setZm and getZm in this class.
     */
    private boolean zm = false;
    /**
     * Replaced by each operatingActivities call, so onOpenAct and onCloseAct reach only the most
     * recent listener.
     */
    private IWebActivitiesListener actListener;
    private IDeeplinkListener deeplinkListener;
    private IFirebaseMessageListener firebaseMessageListener;

    // 进入游戏回调
    private EnterGameListener enterGameListener;
    private AQClient() {
    }

    // 不做处理
    public void setIpList(ArrayList<String> ipList) {
    }

    public void init() {
        // May be null; every method below checks for that before using it.
        userPlugin = (IAQClient) SDKPluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_USER);
        // In debug mode the init result is reported at once, whether or not a plugin exists.
        if (AQSDKParams.isCpDebug() == 1) {
            AQSDK.getInstance().onInitResult(new AQInitResult());
            AQLogUtil.iT(TAG, "测试环境：" + userPlugin);
        } else {
            // With no plugin the init result is still reported, together with a tip toast; with a
            // plugin present, this method reports no init result itself.
            if (userPlugin == null) {
                AQSDK.getInstance().onInitResult(new AQInitResult());
                Toast.makeText(AQSDK.getInstance().getContext(), AQSDK.getInstance().getContext().getResources().getString(AQUniR.getStringId("strings_init_tips")), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static AQClient getInstance() {
        if (instance == null) {
            instance = new AQClient();
        }
        return instance;
    }

    public void login() {
        AQLogUtil.iT(TAG, "login called" + "; userPlugin==" + userPlugin);

        // 防止用户快速点击
        if (SDKCommonUtil.isDoubleClick()) {
            AQLogUtil.iT(TAG, "canClickLogin =  false");
            return;
        }

        AQSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (AQSDKParams.isCpDebug() == 1) {
                    // 账号密码登录
                    if (TextUtils.isEmpty(TeSPUtil.getUsername(AQSDK.getInstance().getContext()))) {
                        new TeRegisterDialog(AQSDK.getInstance().getContext()).show();
                    } else {
                        new TeLoginDialog(AQSDK.getInstance().getContext()).show();
                    }
                } else {
                    if (userPlugin == null) {
                        // Without a plugin, SDKUtils produces the login result in place of the
                        // plugin.
                        SDKUtils.loginResultWhenluginIsNull();
                        return;
                    }
                    // The login-call event and the "login" game state are recorded before the
                    // plugin is asked to log in.
                    SubmitEventUtil.submitOrSaveData(AQEventTool.EventType.TYPE_GAME_ACLL_LOGIN);
                    AQGameState.gameLastState = "login";
                    userPlugin.login();
                }
            }
        });
    }

    public boolean isSupportLogout() {
        if (AQSDKParams.isCpDebug() == 1) {
            AQLogUtil.iT(TAG, "测试环境isSupportLogout");
            return true;
        } else {
            if (userPlugin == null) {
                return false;
            }
            return userPlugin.isSupportLogout();
        }
    }

    public void logout() {
        AQLogUtil.iT(TAG, "logout called ");
        if (AQSDKParams.isCpDebug() == 1) {
            AQLogUtil.iT(TAG, "测试环境logout called ");
            // Debug logout fires the SDK's logout callback directly on the calling thread, with no
            // plugin involved.
            AQSDK.getInstance().onLogout();
        } else {
            if (userPlugin == null) return;
            AQSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    userPlugin.logout();
                }
            });
        }
    }

    /**
     * 上报事件及角色信息
     */
    public void setEvent(final int type, final String eventName, final ReloInfoData extraData) {
        AQLogUtil.iT(TAG, "setEvent called ; type=" + type + " ;eventName= " + eventName);

        // For example, eventName "lvup" and null extraData give "eventName:lvup,\n角色信息:"; a later
        // call with the same type overwrites the map entry.
        String eventInfo = (TextUtils.isEmpty(eventName) ? "eventName:" + "," : "eventName:" + eventName + ",") + "\n角色信息:" + (extraData == null ? "" : extraData.toString());
        Constants.eventMap.put(type, eventInfo);
        // Debug mode caches role data here even when no plugin exists, which would otherwise stop
        // the method before the runnable sets it.
        if (AQSDKParams.isCpDebug() == 1) {
            if (extraData != null && extraData.getRoleID() != null) {
                this.extraData = extraData;
            }
        }

        // Without a plugin nothing is submitted, not even the numeric event below.
        if (userPlugin == null) {
            AQLogUtil.iT(TAG, "userPlugin is null");
            return;
        }

        AQSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Role data is applied only when both RoleID and ServerID are non-empty. callType
                // is first set to the raw type, then dealDefaultType may overwrite it before
                // AQAppEvents and the plugin see it.
                if (extraData != null && !TextUtils.isEmpty(extraData.getRoleID()) && !TextUtils.isEmpty(extraData.getServerID())) {
                    AQLogUtil.iT(TAG, "RoleID not null");
                    extraData.setCallType(type);
                    AQClient.this.extraData = extraData;
                    dealDefaultType(type);
                    AQAppEvents.getInstance().setEvent(extraData);
                    userPlugin.submitExtraData(extraData);
                    AQNetworkCheckManager.sharedInstance().setExtinction(extraData);
                }
                // Types 20 to 99 are prefixed with the app id, so app id 7 and type 25 submit 725,
                // and nothing is sent while the app id is Integer.MIN_VALUE. Other non-negative
                // types, such as 5 or 315, are sent unchanged, and negative types are not
                // submitted.
                if (type > type19 && type < type100) {
                    if (AQSDK.getInstance().getSDKAppID() != Integer.MIN_VALUE) {
                        SubmitEventUtil.submitOrSaveData(null, AQSDK.getInstance().getSDKAppID() * 100 + type, null, null, null, null);
                    }
                } else if (type >= 0) {
                    SubmitEventUtil.submitOrSaveData(null, type, null, null, null, null);
                }
                // The event name is forwarded separately from the role data, so a name with no
                // valid role data still reaches AQAppEvents.
                if (!TextUtils.isEmpty(eventName)) {
                    AQAppEvents.getInstance().setEvent(eventName);
                }
                // Runs on every call, including those whose role data was rejected above.
                SDKUtils.tipEventDebugMode(type, eventName, extraData);
            }
        });
    }

    /**
     * 默认值统计
     */
    private void dealDefaultType(int type) {
        // Expects the caller to have just assigned this.extraData. Type 315 uses submit mode 2 and
        // call type 0, 101 uses 1 and 3, 1001 uses 10 and 2, and 1101 uses 11 and 1; any other
        // type keeps callType equal to the type.
        if (type == 315) {
            AQLogUtil.iT(TAG, "type = 315; extraData=" + extraData.toString());
        }
        if (type == 315) {
            SubmitEventUtil.submitExtraData(extraData, 2);
            AQGameState.gameLastState = "play";
            extraData.setCallType(0);

            // The game is told it has entered play only for type 315, after callType has been
            // reset to 0.
            if (enterGameListener != null) {
                enterGameListener.enterGame(extraData);
            }
            UpdateAppUtil.checkInGameUpdate(AQSDK.getInstance().getContext());
        } else if (type == 101) {
            AQGameState.gameLastState = "play";
            SubmitEventUtil.submitExtraData(extraData, 1);
            extraData.setCallType(3);
        } else if (type == 1001) {
            SubmitEventUtil.submitExtraData(extraData, 10);
            extraData.setCallType(2);
        } else if (type == 1101) {
            SubmitEventUtil.submitExtraData(extraData, 11);
            extraData.setCallType(1);
        }
    }

    public void exit(final IExitListener exitListener) {
        AQLogUtil.iT(TAG, "exit called ");
        AQSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // With no plugin, the listener's own exit prompt is shown; exitListener is
                // dereferenced here, so it must not be null.
                if (userPlugin == null) {
                    exitListener.showExit();
                    return;
                }
                userPlugin.exit(exitListener);
            }
        });

    }

    public void bindAccount(final Activity context) {
        AQLogUtil.iT(TAG, "bindLogin called ");
        if (userPlugin == null) return;
        AQSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                userPlugin.bindAccount(context);
            }
        });
    }

    /**
     * Unlike bindAccount, this asks the plugin on the calling thread, because a value has to be
     * returned.
     */
    public boolean isAccountBound(Activity context) {
        AQLogUtil.iT(TAG, "bindLogin called ");
        if (userPlugin == null) return false;
        return userPlugin.isAccountBound(context);
    }

    public void showBindAccountTips() {
        AQLogUtil.iT(TAG, "showBindAccountTips called ");
        if (userPlugin == null) return;
        AQSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                userPlugin.showBindAccountTips();
            }
        });
    }

    public ReloInfoData getExtraData() {
        return extraData;
    }

    public boolean isSupportAccountCenter() {
        AQLogUtil.iT(TAG, "isSupportAccountCenter called ");
        if (userPlugin == null) return false;
        return userPlugin.isSupportAccountCenter();
    }

    public boolean showAccountCenter() {
        AQLogUtil.iT(TAG, "showAccount called ");
        if (userPlugin == null) return false;
        // Returns true as soon as the request is queued, not after the plugin has shown anything.
        AQSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                userPlugin.showAccountCenter();
            }
        });
        return true;
    }

    public static String getUserId() {
        // Falls back to "un" when no USER_ID has been stored.
        return SPStoreUtil.getString(AQSDK.getInstance().getContext(), "USER_ID", "un");
    }

    public void setExtraData(ReloInfoData extraData) {
        this.extraData = extraData;
    }

    public void showForum(final Activity context) {
        AQLogUtil.iT(TAG, "showForum called ");
        AQSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The config value open_popup equal to 1 selects the SDK's own forum without
                // control; any other value defers to the plugin, if there is one.
                if (1 == AQSDK.getInstance().getIntConfig("open_popup")) {
                    SDKCommonUtil.showForum(context, false);
                } else {
                    if (userPlugin == null) return;
                    userPlugin.showForum();
                }
            }
        });

    }

    public void showForumWithControl(final Activity context) {
        AQLogUtil.iT(TAG, "showForum called ");
        AQSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Shows the controlled forum only when open_popup is 1 and the popup check passes;
                // there is no plugin fallback.
                if (1 == AQSDK.getInstance().getIntConfig("open_popup") && SDKCommonUtil.couldShowPopup(context)) {
                    SDKCommonUtil.showForum(context, true);
                }
            }
        });

    }

    public boolean isSupportForum() {
        if (userPlugin == null) return false;
        return userPlugin.isSupportForum();
    }

    /**
     * 直接回调 obb 已存在
     */
    public void checkObb(IObbResultListener obbResultListener) {
        // Reports the obb as present without inspecting any file.
        if (obbResultListener != null) {
            obbResultListener.onObbexist();
        }
    }

    /**
     * 打开应用商店评分界面
     */
    public void showPlayStoreScoreUI(Activity activity) {
        SDKCommonUtil.showPlayStoreScoreUi(activity);
    }

    /**
     * 打开自定义评分界面
     */
    public void showCustomizeScoreUI(Activity activity) {
        SDKCommonUtil.showCustomizeScoreUi(activity);

    }

    public void operatingActivities(final Activity context, final String id, final String roleId, final String serverId, final String fromArea, IWebActivitiesListener webActivitiesListener) {
        AQSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // An activity id with no stored value triggers a fetch of the activities list; a
                // known id opens the web dialog directly.
                actListener = webActivitiesListener;
                if (TextUtils.isEmpty(SPStoreUtil.getString(AQSDK.getInstance().getContext(), id, ""))) {
                    AQLogUtil.iT(TAG, "没有这个活动id：" + id);
                    ApiUtil.initActivitiesList(context, true, id, roleId, serverId, fromArea);
                } else {
                    new GameWebOperatingDialog(context, id, roleId, serverId, fromArea).show();
                }
            }
        });
    }

    public void onOpenAct() {
        AQLogUtil.iT(TAG, "onOpenAct actListener is null :" + (actListener == null));
        if (actListener != null) {
            actListener.onOpenAct();
        }
    }

    public void onCloseAct() {
        AQLogUtil.iT(TAG, "onCloseAct");
        if (actListener != null) {
            actListener.onCloseAct();
        }
    }

    public void onInitIntent(String data) {
        if (deeplinkListener == null) return;
        deeplinkListener.deeplinkContinueUserActivity(data);
    }

    public void setDeeplinkListener(IDeeplinkListener deeplinkListener) {
        this.deeplinkListener = deeplinkListener;
    }

    public void showWV(final Activity activity, final String url) {
        AQLogUtil.iT(TAG, "showWV aa=" + url);
        // Requires a plugin even though the dialog below does not use it.
        if (userPlugin == null) {
            AQLogUtil.iT(TAG, "userPlugin为null");
            return;
        }
        AQSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new WebViewDialog(activity, url).show();
            }
        });
    }

    public int supportAcd() {
        AQLogUtil.iT(TAG, "supportAcd called ");
        if (userPlugin == null) {
            return 0;
        }
        // Returns the supportAcd config value only when a plugin exists, otherwise 0.
        return AQSDK.getInstance().getIntConfig("supportAcd");
    }

    public void invitedFriend(Activity context) {
        AQLogUtil.iT(TAG, "invitedFriend called ");
        if (userPlugin == null) {
            return;
        }
        FBUtil.getInstance().invitedFriend(context);
    }

    public void setEnterGameListener(EnterGameListener enterGameListener) {
        this.enterGameListener = enterGameListener;
    }

    /**
     * type19 and type100 are the exclusive bounds of the app-id-prefixed range in setEvent, which
     * covers types 20 to 99.
     */
    private final int type100 = 100;

    private final int type101 = 101, type1001 = 1001, type1101 = 1101;

    private final int type19 = 19, type315 = 315;

    public void setZm(boolean zm) {
        this.zm = zm;
    }

    public boolean getZm() {
        return this.zm;
    }

    public boolean supportBind() {
        if (userPlugin == null) return false;
        return userPlugin.supportBind();
    }

    public void getFBFriends(IFBFriendsListener fbFriendsListener) {
        AQLogUtil.iT(TAG, "getFBFriends called ");
        if (userPlugin == null) {
            return;
        }
        userPlugin.getFBFriends(fbFriendsListener);
    }

    public void setFirebaseTokenListener(IFirebaseMessageListener firebaseMessageListener) {
        AQLogUtil.iT(TAG, " IFirebaseMessageListener called ");
        this.firebaseMessageListener = firebaseMessageListener;
    }

    public void onFirebaseTokenUpdate(String token) {
        AQLogUtil.iT(TAG, " onFirebaseTokenUpdate token：" + token);
        if (firebaseMessageListener != null) {
            firebaseMessageListener.onNewToken(token);
        }
    }

    public boolean supportCustomerService() {
        if (userPlugin == null) return false;
        return userPlugin.supportCustomerService();
    }

    public void showCustomerServicePage(Activity context) {
        if (userPlugin == null) return;
        userPlugin.showCustomerServicePage(context);
    }

    /**
     * Implemented by the game to learn when type 315 role data has been accepted by setEvent.
     */
    public interface EnterGameListener {
        void enterGame( ReloInfoData extraData);
    }
}
