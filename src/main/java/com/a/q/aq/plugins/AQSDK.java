/*
 * Acts as the single entry point that starts the SDK and relays its events to the game. The
 * application hooks run first: they load the plugin parameters and metadata and build application
 * listeners from the metadata. Then init(activity) starts the sub-modules and resolves the
 * advertising ID on the main thread. Both ways of resolving it end in
 * onInitRequestPermissonResult, which starts event upload and reports init to the game once. After
 * that, the result methods fan out to the registered IAQSDKListener list, and the Activity
 * lifecycle methods forward to the IActivityCallback list.
 */
package com.a.q.aq.plugins;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.a.q.aq.constants.Constants;
import com.a.q.aq.domain.AQInitResult;
import com.a.q.aq.domain.AQLoginResult;
import com.a.q.aq.domain.AQPayResult;
import com.a.q.aq.domain.AQSDKParams;
import com.a.q.aq.domain.InitDataBean;
import com.a.q.aq.event.AQEventTool;
import com.a.q.aq.event.UploadEventRunable;
import com.a.q.aq.factory.SDKPluginFactory;
import com.a.q.aq.interfaces.IAQSDKListener;
import com.a.q.aq.interfaces.IActivityCallback;
import com.a.q.aq.interfaces.IApplicationListener;
import com.a.q.aq.interfaces.IExitListener;
import com.a.q.aq.interfaces.IInitDataCallBack;
import com.a.q.aq.interfaces.PlayerFinderCallBack;
import com.a.q.aq.netwotkcheck.AQNetworkCheckManager;
import com.a.q.aq.utils.AQDeviceInfo;
import com.a.q.aq.utils.AQGameState;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.ApiUtil;
import com.a.q.aq.utils.FBUtil;
import com.a.q.aq.utils.GoogleADIDClient;
import com.a.q.aq.utils.SDKCommonUtil;
import com.a.q.aq.utils.SDKUtils;
import com.a.q.aq.utils.UpdateAppUtil;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.a.q.aq.utils.net.BaseAsyncTask;
import com.a.q.aq.utils.net.SubmitEventUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AQSDK {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AQSDK instance;
    /**
     * Set by init; until then it is null, so the lookups that use it (getSDKParams, getOLHost,
     * initTask) have no Activity.
     */
    private Activity context;
    /**
     * Flipped to true inside the first main-thread init runnable, so later passes skip the init
     * callbacks.
     */
    private boolean isInit = false;
    private Handler mainThreadHandler;
    /**
     * Filled in onAppAttachBaseContext, or lazily by getSDKParams; the config getters read this
     * field directly and fall back to their defaults while it is null.
     */
    private AQSDKParams developInfo;
    private List<IAQSDKListener> listeners = null;

    private static String TAG = AQSDK.class.getSimpleName();
    private List<IActivityCallback> activityCallbacks = null;
    private List<IApplicationListener> applicationListeners = null;

    private UploadEventRunable uploadEventRunable;
    private Bundle metaData;

    private Application application;
    /**
     * Holds the in-memory advertising ID; the UNKNOW_AID sentinel means it is not resolved yet.
     */
    private String aid = "unknowAid";
    private static final String UNKNOW_AID = "unknowAid";
    /**
     * Start time used only to log how many milliseconds the ID lookup took.
     */
    long initAidStartTime = 0L;
    /**
     * Stays null until the first setPayListActivityCallbacks call, which is why payListResume and
     * payListStop check for null.
     */
    private List<IActivityCallback> payListActivityCallbacks;
    /**
     * Set only by a successful init-data fetch; it stays null before that or if the fetch fails.
     */
    private InitDataBean mInitDataBean;
    private Handler handler;
    /**
     * Stored by onInitResult and delivered by initCallToCp, which creates a default instance if
     * nothing was stored.
     */
    private AQInitResult initResult;

    private AQSDK() {
        // Bound to the main looper, so runOnMainThread can queue work for the UI thread from any
        // thread.
        mainThreadHandler = new Handler(Looper.getMainLooper());
        listeners = new ArrayList<>(1);
        activityCallbacks = new ArrayList<>(1);
        applicationListeners = new ArrayList<>(2);
    }

    public InitDataBean getInitDataBean() {
        return mInitDataBean;
    }

    public static AQSDK getInstance() {
        if (instance == null) {
            instance = new AQSDK();
        }
        return instance;
    }

    /**
     * Never returns null: it loads from the factory with the current Activity, and if that also
     * yields null it stores an empty params object.
     */
    public AQSDKParams getSDKParams() {
        if (developInfo == null) {
            developInfo = SDKPluginFactory.getInstance().getSdkParams(context);
            if (developInfo == null)
                developInfo = new AQSDKParams();
        }
        return developInfo;
    }

    public int getCurrChannel() {
        return getIntConfig("SDK_CHANNELID");
    }

    public int getSDKAppID() {
        return getIntConfig("SDK_APPID");
    }

    public int getSubSDKAppId() {
        return getIntConfig("SDK_SUB_APPID", 1);
    }

    /**
     * Returns def when the params are not loaded or the key is missing; for example, without
     * SDK_SUB_APPID, getSubSDKAppId returns 1.
     */
    private int getIntConfig(String key, int def) {
        if (developInfo != null && developInfo.contains(key))
            return developInfo.getInt(key);
        return def;
    }

    public int getIntConfig(String key) {
        return getIntConfig(key, 0);
    }

    public String getStringConfig(String key) {
        return getStringConfig(key, "");
    }

    /**
     * A key that is present but maps to null also yields def.
     */
    public String getStringConfig(String key, String def) {
        if (developInfo != null && developInfo.contains(key) && developInfo.getString(key) != null)
            return developInfo.getString(key);
        return def;
    }

    /**
     * Resolves the ID in this order: the in-memory aid, then the stored "AID" preference, then the
     * Android ID. The fallback value is not cached, so each call rereads preferences until setAID
     * runs. It needs application, which the app hooks set.
     */
    public String getAID() {
        if (UNKNOW_AID.equals(aid)) {
            String spAid = SPStoreUtil.getString(application, "AID", UNKNOW_AID);
            if (UNKNOW_AID.equals(spAid)) {
                spAid = AQDeviceInfo.getAndroidId();
            }
            return spAid;
        } else {
            return aid;
        }
    }

    /**
     * Called by the background lookup in initAid once it gets a non-empty advertising ID.
     */
    public void setAID(String aid) {
        this.aid = aid;
    }

    /* 添加 CP 监听 */
    public void setSDKListener(IAQSDKListener listener) {
        // Null and duplicate listeners are ignored; each registered listener receives every result
        // in registration order.
        if (!listeners.contains(listener) && listener != null)
            listeners.add(listener);
    }


    /**
     * Null and duplicates are ignored here too, so the lifecycle loops never see a null entry from
     * this path.
     */
    public void setActivityCallback(IActivityCallback listener) {
        if (!activityCallbacks.contains(listener) && listener != null)
            activityCallbacks.add(listener);
    }

    public Application getApplication() {
        return application;
    }

    public String getSdkSwichUrl() {
        return getOLHost();
    }

    /**
     * A META-INF OL_HOST value wins; otherwise the OL_HOST param is used, with a fixed scheme-only
     * default when that is also missing.
     */
    public String getOLHost() {
        String olHost = SDKUtils.getMetaInfConfigs(context, "OL_HOST");
        if (olHost != null) {
            return olHost;
        } else {
            return getStringConfig("OL_HOST", "http://");
        }
    }

    public boolean isCPDebug() {
        return AQSDKParams.isCpDebug() == 1;
    }

    /**
     * Runs after onAppAttachBaseContext, so applicationListeners is already built; it logs each
     * listener's onProxyCreate time in milliseconds.
     */
    public void onAppCreate(Application application) {
        this.application = application;
        AQLogUtil.iT(TAG, "onAppCreate applicationListeners.size=" + applicationListeners.size());
        SDKUtils.dealAndroidpWarning();
            /*初始化 Stetho*/
        SDKUtils.initStetho(application);
        for (IApplicationListener listener : applicationListeners) {
            AQLogUtil.iT(TAG, "onAppCreate IApplicationListener=" + listener);
            long currentTimeMillis = System.currentTimeMillis();
            listener.onProxyCreate();
            AQLogUtil.iT(TAG, listener.getClass().getName() + "时间=" + (System.currentTimeMillis() - currentTimeMillis));

        }
    }

    private long mFirstTime;

    /**
     * Records the start time that setUserFirstStartTime later stores, and rebuilds the application
     * listener list from scratch.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        AQLogUtil.iT(TAG, "AQSDK.onAppAttachBaseContext()");
        mFirstTime = System.currentTimeMillis();
        this.application = application;
        SDKUtils.dealMultiDex(application);
        // Clearing first keeps a repeated attach from registering every listener twice.
        applicationListeners.clear();

        // Plugin info has to be loaded before the params and metadata below are read from the
        // factory.
        SDKPluginFactory.getInstance().loadPluginInfo(base);
        developInfo = SDKPluginFactory.getInstance().getSdkParams(base);
        AQLogUtil.iT(TAG, "developInfo==" + developInfo);
        metaData = SDKPluginFactory.getInstance().getMetaData(base);
        if (metaData != null && metaData.size() > 0) {
            Iterator<String> iterator = metaData.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                AQLogUtil.iT(TAG, "Application key:" + key);
                // Each metadata key containing "_AQApplication" holds a class name to instantiate;
                // null instances are skipped.
                if (key.contains("_AQApplication")) {
                    IApplicationListener applicationObj = SDKUtils.newApplicationInstance((String) metaData.get(key));
                    if (applicationObj != null) {
                        applicationListeners.add(applicationObj);
                    }
                }
            }
        }
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyAttachBaseContext(base);
        }
    }

    /**
     * The first-start time is written only while the stored value is still the -1 default, so it
     * keeps the very first launch. The current start time is overwritten on each init with the
     * time captured at attach.
     */
    private void setUserFirstStartTime(Context base) {
        long userFirstStartTime = SPStoreUtil.getLong(application, "userFirstStartTime", -1L);
        if (userFirstStartTime < 0) {
            SPStoreUtil.setLong(application, "userFirstStartTime", System.currentTimeMillis());
        }
        AQLogUtil.iT(TAG, "当前启动时间：" + mFirstTime);
        SPStoreUtil.setLong(base, "currentStartTime", mFirstTime);
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (IApplicationListener listener : applicationListeners) {

            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    public void onAppTerminate() {
        for (IApplicationListener listener : applicationListeners) {
            listener.onTerminate();
        }
    }

    /**
     * context is assigned first because the modules started below and the config lookups depend on
     * it. The ID resolution is posted to the main thread, so this method returns before init
     * completes.
     */
    public void init(final Activity activity) {
        context = activity;

            /*初始化 Crash*/
        AQCrash.getInstance().init();
            /*设置用户第一次使用游戏 的时间*/
        setUserFirstStartTime(activity);

        AQClient.getInstance().init();
        AQPay.getInstance().init();
        if (activity.getIntent() != null) {
            // The launch intent is parsed here, and later intents are parsed in onNewIntent.
            SDKCommonUtil.initIntent(activity.getIntent());
        }
        AQService.getInstance().init(activity);
        AQACD.getInstance().init(context);
        AQShare.getInstance().init();
        AQGameState.gameLastAction = 1;

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AQLogUtil.iT(TAG, "初始化广告ID");
                initAidStartTime = System.currentTimeMillis();
                // Only the stored preference is checked here: a stored ID skips the background
                // lookup and continues init at once.
                String spAid = SPStoreUtil.getString(application, "AID", UNKNOW_AID);
                    if (UNKNOW_AID.equals(spAid)) {
                        initAid();
                    } else {
                        AQLogUtil.iT(TAG, "广告ID:" + getAID());
                        AQLogUtil.iT(TAG, "初始化广告ID时间：" + (System.currentTimeMillis() - initAidStartTime));
                        AQSDK.getInstance().onInitRequestPermissonResult(new AQInitResult());
                    }
            }
        });
        // The activities list is loaded only when the isActivities param equals 1; with params
        // missing it reads 0 and is skipped.
        if (getIntConfig("isActivities") == 1) {
            ApiUtil.initActivitiesList(activity, false,"");
        }
    }

    /**
     * The lookup runs on a background task, and a non-empty ID is kept in memory and in
     * preferences so the next launch skips it. Exceptions are printed and turned into null.
     * onPostExecute continues init whether or not an ID was found, so a failed lookup leaves
     * getAID on its Android ID fallback.
     */
    private void initAid() {
        new BaseAsyncTask<Void, Void, String>(context) {
            @Override
            protected String doInBackground(Void[] params) {
                String advertisingId;
                try {
                    advertisingId = GoogleADIDClient.getAdvertisingIdInfo(AQSDK.this.context).getAdvertisingId();
                    AQLogUtil.iT(TAG, "advertisingId=" + advertisingId);
                    if (!TextUtils.isEmpty(advertisingId)) {
                        AQSDK.getInstance().setAID(advertisingId);
                        SPStoreUtil.setString(AQSDK.this.context, "AID", advertisingId);
                    }
                    return advertisingId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                AQLogUtil.iT(TAG, "获取广告id时间=" + (System.currentTimeMillis() - initAidStartTime));
                AQSDK.getInstance().onInitRequestPermissonResult(new AQInitResult());
            }
        }.execute();
    }

    /**
     * Needs init to have set context. Each call builds a new handler and runnable and posts it.
     */
    public void initTask() {
        handler = new Handler(context.getMainLooper());
        uploadEventRunable = new UploadEventRunable(handler, context);
        handler.post(uploadEventRunable);

    }

    public void exitGame(IExitListener listener) {
        AQClient.getInstance().exit(listener);
    }

    /**
     * mainThreadHandler is set in the constructor; the runnable is always queued, even when the
     * caller is already on the main thread.
     */
    public void runOnMainThread(Runnable runable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runable);
        } else if (context != null) {
            context.runOnUiThread(runable);
        }
    }

    public Activity getContext() {
        return context;
    }

    /**
     * Type 11 clears the pending pay params before forwarding; every other type is only forwarded
     * to the listeners.
     */
    public void onResult(int type, String msg) {
        if (type == 11) {
            AQPay.getInstance().setPayParams(null);
        }

        for (IAQSDKListener listener : listeners) {
            listener.onResult(type, msg);
        }
    }

    /**
     * Event setup and the init event submission run on every call. The listener notification is
     * guarded by isInit inside the main-thread runnable, so only the first call reports init. When
     * the user plugin is supported and neetUpdateApp is 1, checkUpdate runs instead of
     * initCallToCp. Either way, the init data is then fetched and a success configures the network
     * check.
     */
    private void onInitRequestPermissonResult(AQInitResult result) {
        AQLogUtil.iT(TAG, "onRequestPermissonResult listeners.size()=" + listeners.size());
        AQAppEvents.getInstance().init();
        initTask();
        SubmitEventUtil.submitOrSaveData(AQEventTool.EventType.TYPE_INIT);
        SubmitEventUtil.submitExtraData(null, 0);

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isInit == false) {
                    isInit = true;
                    if (SDKPluginFactory.getInstance().isSupportPlugin(Constants.PLUGIN_TYPE_USER)) {
                        if(getIntConfig("neetUpdateApp") == 1){
                            UpdateAppUtil.checkUpdate();
                        }else {
                            initCallToCp();
                        }

                        ApiUtil.initData(context,false, new IInitDataCallBack() {
                            @Override
                            public void onSuccess(InitDataBean initDataBean) {
                                mInitDataBean = initDataBean;
                                AQLogUtil.iT(TAG,"onSuccess initDataBean:" + initDataBean);
                                AQNetworkCheckManager.sharedInstance().initNetworkCheck(initDataBean.data.network);
                            }

                            @Override
                            public void onFailed(String msg) {
                                AQLogUtil.iT(TAG,"onFailed initDataBean msg:" + msg);
                            }
                        });
                    } else {
                        AQLogUtil.iT(TAG, "这是白包,直接回调初始化成功");
                        initCallToCp();
                    }
                }
            }
        });


    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * If no listeners are registered, nothing is delivered and initResult is left unchanged.
     */
    public void initCallToCp() {
        AQLogUtil.iT(TAG, "SDK初始化完成,回调给cp： listeners.size()=" + listeners.size());
        for (IAQSDKListener listener : listeners) {
            AQLogUtil.iT(TAG, "listener=" + listener);
            if(initResult == null){
                initResult = new AQInitResult();
            }
            listener.onInitResult(initResult);
        }
    }

    /**
     * Only stores the result; listeners receive it when initCallToCp runs.
     */
    public void onInitResult(AQInitResult data) {
        this.initResult = data;
        AQLogUtil.iT(TAG, "listeners.size()=" + listeners.size());
    }

    public void onLoginResult(AQLoginResult data) {
        // The login event is submitted before any listener is called.
        SubmitEventUtil.submitOrSaveData(AQEventTool.EventType.TYPE_SDK_LOGIN_SUC);
        for (IAQSDKListener listener : listeners) {
            listener.onLoginResult(data);
        }
    }

    public void onLogout() {
        for (IAQSDKListener listener : listeners) {
            AQLogUtil.iT(TAG, "onLogout");
            listener.onLogout();
        }
        // Client extra data is cleared and the service plugin is logged out after all listeners
        // have been told.
        AQClient.getInstance().setExtraData(null);
        AQService.getInstance().userLogout();
    }

    public void onPayResult(AQPayResult result) {

        // The pay params are cleared before the listeners run, the same as for onResult type 11.
        AQPay.getInstance().setPayParams(null);
        AQLogUtil.iT(TAG, " onPayResult listeners'size == " + listeners.size());
        for (IAQSDKListener listener : listeners) {
            listener.onPayResult(result);
        }
    }

    public void onBindResult(long thirdPartyId) {
        for (IAQSDKListener listener : listeners) {
            AQLogUtil.iT(TAG, "onBindResult");
            listener.onBindResult(thirdPartyId);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AQLogUtil.iT(TAG, " onActivityResult requestCode: " + requestCode + " ; resultCode: " + resultCode + " ; data:" + data);
        // activityCallbacks is created in the constructor, so each callback receives the result
        // here.
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                AQLogUtil.iT("callback onActivityResult == ", callback.getClass());
                AQLogUtil.iT("callback onActivityResult == ", requestCode + "  " + resultCode + "  " + data);
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    public int getSubChannelID() {
        // Returns the constant 1 whatever the config holds, unlike getSubSDKAppId.
        return 1;
    }

    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                AQLogUtil.iT("onBackPressed callback == ", callback);
                if (callback != null) {
                    callback.onBackPressed();
                }
            }
        }
    }

    public void onCreate() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onCreate();
            }
        }
    }

    public void onStart() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    public void onPause() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    public void onResume() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }
    }

    /**
     * The callbacks see the intent first, and then it is parsed the same way init parses the
     * launch intent.
     */
    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
        if (intent != null) {
            SDKCommonUtil.initIntent(intent);
        }
    }

    public void onStop() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    public void onDestroy() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    /**
     * Sends onDestroy to each activity callback just as onDestroy does; the lists are not cleared,
     * so the callbacks stay registered.
     */
    public void release() {
        AQLogUtil.iT(TAG, "release call");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    public void onRestart() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * The pay-list callbacks receive only resume and stop, and nothing happens until one is
     * registered.
     */
    public void payListResume() {
        if (payListActivityCallbacks != null) {
            for (IActivityCallback callback : payListActivityCallbacks) {
                callback.onResume();
            }
        }
    }

    public void payListStop() {
        if (payListActivityCallbacks != null) {
            for (IActivityCallback callback : payListActivityCallbacks) {
                callback.onStop();
            }
        }
    }

    /**
     * The list is created on the first call; null and duplicate callbacks are ignored.
     */
    public void setPayListActivityCallbacks(IActivityCallback callback) {
        if (payListActivityCallbacks == null) {
            payListActivityCallbacks = new ArrayList<>(5);
        }
        if (!payListActivityCallbacks.contains(callback) && callback != null)
            payListActivityCallbacks.add(callback);
    }

    public void showNetworkTestPage(Activity activity) {
        AQNetworkCheckManager.sharedInstance().showNetworkTestPage(activity);
    }

    /**
     * 查找好友
     */
    public void showPlayerFinder(Activity activity){
        FBUtil.getInstance().showPlayerFinder(activity);
    }

    public void setPlayerFinderCallback(PlayerFinderCallBack callback){
        FBUtil.getInstance().setPlayerFinderCallback(callback);
    }

}
