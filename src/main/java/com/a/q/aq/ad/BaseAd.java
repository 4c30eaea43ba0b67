/*
 * Rotates video ad providers for each placement. A JSON config becomes an ordered list of provider
 * entries per placement. Per-placement progress (current index, plays of the current entry, load
 * failures and a loaded flag) is saved through AdUtils under the videoShowedData key.
 * initConfigData must run first: it records the scenario type and builds the list map that
 * preloadAcd, isReady and showVideo read. Preloading creates or reuses one adapter per provider
 * name per placement and starts its load two seconds later. adListener retries the next entry when
 * a load fails, preloads again after each close, and forwards results to the listener held by
 * AQACD, mostly posted to the main thread.
 */
package com.a.q.aq.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.a.q.aq.adapter.AQACdAdapter;
import com.a.q.aq.domain.ACDBean;
import com.a.q.aq.interfaces.IACdAQSDKListener;
import com.a.q.aq.plugins.AQACD;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.files.SPStoreUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;

public abstract class BaseAd extends AQACdAdapter {
    protected final String TAG = getClass().getSimpleName();
    /**
     * Storage key for the last config JSON text, compared in initConfigData to spot a server
     * change; a subclass may reassign it in initData, which runs after these initializers.
     */
    protected String configDataKey = "configDataKey";
    /**
     * Storage key under which AdUtils keeps the per-placement AdLocal state; it is removed
     * whenever the config text changes, so old indexes are not applied to a new list.
     */
    protected String videoShowedData = "videoShowedData";
    public static final String ADMOB = "admob";
    public static final String FB = "facebook";
    public static final String MOPUB = "mopub";
    public static final String IRONSOURCE = "ironsource";
    public static final String TOPON = "topon";
    /**
     * placeId to provider name to adapter instance, filled by loadAcdObj and read by preloading,
     * isReady and showVideo; each name holds one adapter per placement.
     */
    private HashMap<String, HashMap<String, AQACdAdapter>> mapAcdAdapter = new HashMap<>();
    /**
     * Scenario id from initConfigData, passed as the type in every callback to the app listener.
     */
    private int type;
    /**
     * Placements whose load succeeded and that have not been shown since; the same set object is
     * registered in AQACD.loadSussesMap, so changes here are visible there.
     */
    private Set<String> placeIdSet = new HashSet<>();

    /**
     * 加载失败最大次数
     */
    private int loadFailMaxTime = 5;


    private Activity mContext;


    /**
     * initData runs from this constructor, after this class's field initializers but before any
     * subclass field initializers, so a subclass's initData cannot rely on its own initialized
     * fields.
     */
    public BaseAd(Activity activity) {
        this.mContext = activity;
        initData();
    }

    /**
     * Main-looper handler that delays loads and moves most app callbacks onto the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    protected abstract void initData();

    /**
     * Supplies the adapter for one config entry of a placement; a null result makes loadAdDelayed
     * report a load failure, which enters the retry path.
     */
    protected abstract AQACdAdapter initAcd(ACDBean acdBean, String placeId);


    /**
     * 初始化配置信息；
     *
     * @param config           配置数据
     * @param scenarioId       广告类型
     * @param placeIds 广告位ID列表
     */
    public void initConfigData(JSONArray config, int scenarioId, List<String> placeIds) {
        this.type = scenarioId;
        String oldConfigData = SPStoreUtil.getString(mContext, configDataKey, null);
        // The comparison is on the JSON text, so any textual difference counts as new config and
        // drops the stored show state along with it.
        if (!config.toString().equals(oldConfigData)) {
            AQLogUtil.iT(TAG, "服务器更新了广告配置数据");
            SPStoreUtil.remove(mContext, configDataKey);
            SPStoreUtil.remove(mContext, videoShowedData);
            SPStoreUtil.setString(mContext, configDataKey, config.toString());
        } else {
            AQLogUtil.iT(TAG, "本地数据与服务器相等，");
        }
        // Runs whether or not the config changed, so placements are always rebuilt and preloaded.
        initAd(config, scenarioId, placeIds);
    }


    /**
     * 根据配置数据预加载各广告位；
     */
    public void initAd(JSONArray config, int scenarioId, List<String> placeIds) {
        // This replaces the whole placement map. Placements not listed in placeIds stop
        // being found by isReady and showVideo.
        map = AdUtils.getAdData(config, scenarioId, placeIds);
        // Only the given placeIds are preloaded; a placement with a missing or empty list is
        // reported to the app as a load failure right away.
        for (int i = 0; i < placeIds.size(); i++) {
            final List<ACDBean> acdBeans = map.get(placeIds.get(i));
            if (Objects.nonNull(acdBeans) && acdBeans.size() > 0) {
                preloadAcd(acdBeans, placeIds.get(i));
            } else {
                AQLogUtil.iT(TAG, "该位置没有配置广告：PlacesId：" + placeIds.get(i));
                this.onAcdLoadFail(placeIds.get(i), "该位置没有配置广告");
            }
        }
    }

    /**
     * placeId to ordered provider entries; this order is the rotation order that the AdLocal index
     * points into.
     */
    private Map<String, List<ACDBean>> map = new HashMap<String, List<ACDBean>>();

    /**
     * synchronized covers only posting the runnable; the actual work runs later on the UI thread.
     */
    public synchronized void preloadAcd(final List<ACDBean> list, final String placeId) {
        if (Objects.nonNull(mContext)) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdLocal adLocal = AdUtils.getAdShowData(mContext, videoShowedData, placeId);

                    //1.获取要预加载的广告的索引
                    int i = adLocal.getIndex();
                    // A null or empty list ends here with no failure reported, for example when
                    // onCloseAd passes a placement absent from the map.
                    if (Objects.isNull(list) || list.size() == 0) return;
                    // A stored index can lie past the list after the config shrinks; it is reset
                    // to 0 and saved before use.
                    if (i >= list.size()) {
                        i = 0;
                        adLocal.setIndex(0);
                        AdUtils.setAdShowData(mContext, videoShowedData, adLocal);
                    }
                    AQLogUtil.iT(TAG, "预加载前  type:" + type + ",placeId:" + placeId + ",Name:" + list.get(i).getName() + ",Priority:" + list.get(i).getPriority() + ",index:" + i);
                    AQLogUtil.iT(TAG, "开始预加载 type:" + type + ",placeId:" + placeId + ",Name:" + list.get(i).getName() + ",Priority:" + list.get(i).getPriority() + ",index:" + i + ",normal:" + list.get(i).getNormalVideoPlaceId() + ",rewardId:" + list.get(i).getRewardedVideoPlaceId());

                    //2.获取已缓存的广告加载对象，没有则创建
                    AQACdAdapter initACdAdapter;
                    HashMap<String, AQACdAdapter> adapterMap = mapAcdAdapter.get(placeId);
                    // Reuse needs an adapter cached under this entry's name for this placement;
                    // otherwise initAcd is asked for one.
                    if (Objects.nonNull(adapterMap) && adapterMap.containsKey(list.get(i).getName())) {
                        initACdAdapter = adapterMap.get(list.get(i).getName());
                    } else {
                        initACdAdapter = initAcd(list.get(i), placeId);
                    }

                    // 本地保存当前加载的广告
                    adLocal.setAdName(list.get(i).getName());
                    // The flag is cleared before loading, so showVideo falls back to entry 0 until
                    // onLoadSuccess sets it again.
                    adLocal.setIsloadSuccess(false);
                    AdUtils.setAdShowData(mContext, videoShowedData, adLocal);
                    //3.进行预加载
                    loadAdDelayed(initACdAdapter, placeId);

                }
            });
        } else {
            AQLogUtil.iT(TAG, "context 对象为空");
            onAcdLoadFail(placeId, "");
        }
    }


    /**
     * A null adapter goes straight into adListener.onLoadFail, so it counts toward the retry limit
     * and moves on to the next entry.
     */
    public void loadAdDelayed(final AQACdAdapter initAcdAdapter, final String placeId) {
        AQLogUtil.iT(TAG, "预加载对象initACdAdapter type：" + type + ",placeId:" + placeId);
        if (Objects.isNull(initAcdAdapter)) {
            AQLogUtil.iT(TAG, "预加载对象initACdAdapter 为空，请检查代码----------------------------------------");
            adListener.onLoadFail(type, placeId, "");
            return;
        }
        // The load starts 2000 ms later on the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initAcdAdapter.loadAd(0, 0, placeId);
            }
        }, 2000);

    }

    @Override
    public boolean isReady(String placeId) {

        // Readiness is checked for the entry at the stored index, the one preloadAcd loaded.
        List<ACDBean> acdBeans = map.get(placeId);
        if (Objects.isNull(acdBeans) || acdBeans.size() < 1) {
            AQLogUtil.iT(TAG, "此广告位预加载异常，请检查配置placeId：" + placeId);
            return false;
        }
        int index = AdUtils.getAdShowData(mContext, videoShowedData, placeId).getIndex();
        ACDBean acdBean = acdBeans.get(index < acdBeans.size() ? index : 0);
        // Returns false when no adapter has been created yet for that entry, for example before
        // its first preload has run.
        if (Objects.nonNull(acdBean) && mapAcdAdapter.containsKey(placeId)) {
            AQACdAdapter adapter = mapAcdAdapter.get(placeId).get(acdBean.getName());
            if (Objects.nonNull(adapter)) {
                return adapter.isReady(placeId);
            }
        }
        return false;

    }

    @Override
    public void showVideo(String placeId) {
        List<ACDBean> acdBeans = map.get(placeId);
        if (Objects.isNull(acdBeans) || acdBeans.size() < 1) {
            AQLogUtil.iT(TAG, "此广告位预加载异常，请检查配置placeId：" + placeId);
            return;
        }

        // Plays nothing unless AQACD reports the placement ready.
        if (!AQACD.getInstance().isADReady(mContext, type, placeId)) {
            AQLogUtil.iT(TAG, "isADReady 为false ，无法播放placeId：" + placeId);
            return;
        }
        // Marks the placement as consumed in the set shared with AQACD.loadSussesMap.
        placeIdSet.remove(placeId);
        AdLocal adLocal = AdUtils.getAdShowData(mContext, videoShowedData, placeId);
        AQLogUtil.iT(TAG, "播放:" + adLocal);
        // Rotation advances only when the last preload succeeded; otherwise entry 0 plays and the
        // stored state stays unchanged.
        if (adLocal.isIsloadSuccess()) {
            int index = adLocal.getIndex();
            // playCount counts plays of the current entry. When it reaches that entry's getTime, the
            // index advances and wraps, and the count restarts. With getTime 3 and two entries,
            // plays 1 to 3 use entry 0 and play 4 uses entry 1.
            int playCount = adLocal.getTime();
            ACDBean acdBean = map.get(placeId).get(index);
            AQLogUtil.iT(TAG, "播放 obj:" + acdBean);
            if (Objects.nonNull(acdBean)) {
                playCount++;
                AQACdAdapter adapter = mapAcdAdapter.get(placeId).get(acdBean.getName());
                if (Objects.nonNull(adapter)) {
                    adapter.showVideo(placeId);
                } else {
                    AQLogUtil.iT(TAG, "播放对象为空异常");
                    return;
                }
            }
            // 达到配置的播放次数后切换到下一个广告
            if (playCount >= acdBean.getTime()) {
                index++;
                if (index >= map.get(placeId).size()) {
                    index = 0;
                }
                AQLogUtil.iT(TAG, "index:" + index);
                adLocal.setIndex(index);
                adLocal.setTime(0);

            } else {
                adLocal.setTime(playCount);
            }
            // The stored name and cleared flag describe the entry that the next preload will load,
            // which onCloseAd starts.
            adLocal.setAdName(map.get(placeId).get(index).getName());
            adLocal.setIsloadSuccess(false);
            AdUtils.setAdShowData(mContext, videoShowedData, adLocal);
        } else {
            AQLogUtil.iT(TAG, "缓存未加载成功，默认播放第一个");
            // 本地缓存没有预加载成功，默认播放第一个
            ACDBean acdBean = map.get(placeId).get(0);
            if (Objects.nonNull(acdBean)) {
                AQACdAdapter adapter = mapAcdAdapter.get(placeId).get(acdBean.getName());
                if (Objects.nonNull(adapter)) {
                    adapter.showVideo(placeId);
                } else {
                    AQLogUtil.iT(TAG, "播放对象为空异常");
                }
            } else {
                AQLogUtil.iT(TAG, "播放参数配置对象为空异常");
            }

        }

    }


    /**
     * Builds an adapter from className through AdUtils, using the activity and entry, and caches
     * it under the placement and entry name only if that name is not cached yet. For a duplicate
     * name the new object is returned but the cached one stays, and preloadAcd reuses that cached
     * one later. A null object is returned without being cached.
     */
    public AQACdAdapter loadAcdObj(ACDBean acdBean, String className, String placeId) {
        AQACdAdapter acdAdapter = (AQACdAdapter) AdUtils.loadObjectWithParam(className, mContext, acdBean);
        HashMap<String, AQACdAdapter> adapterMap = mapAcdAdapter.get(placeId);
        if (Objects.isNull(adapterMap)) {
            adapterMap = new HashMap<>(2);
        }
        if (Objects.nonNull(acdAdapter) && !adapterMap.containsKey(acdBean.getName())) {
            adapterMap.put(acdBean.getName(), acdAdapter);
        } else {
            return acdAdapter;
        }
        AQLogUtil.iT(TAG, "loadAcdObj type:" + type + ",placeId:" + placeId + ",acdBean.getName():" + acdBean.getName() + ",acdObj:" + acdAdapter);
        // The inner map is stored only after a new entry is added, so a placement with no adapters
        // has no key and isReady returns false for it.
        mapAcdAdapter.put(placeId, adapterMap);
        return acdAdapter;
    }

    /**
     * Unlike most callbacks here, this calls the app listener directly on the calling thread
     * instead of posting it.
     */
    @Override
    protected void onAcdLoadSuccess(String placeId) {
        if (Objects.nonNull(AQACD.getInstance().getAdSdkListener())) {
            // The set is registered once per type and by reference, so later add and remove calls
            // update what AQACD sees.
            if (!AQACD.getInstance().loadSussesMap.containsKey(type + "")) {
                AQACD.getInstance().loadSussesMap.put(type + "", placeIdSet);
            }

            AQLogUtil.iT(TAG, "onAcdLoadSuccessToCP--placeId:" + placeId);
            placeIdSet.add(placeId);
            AQACD.getInstance().getAdSdkListener().onLoadSuccess(type, placeId);

        } else {
            AQLogUtil.iT(TAG, "cp回调为空:" + placeId);

        }

    }

    @Override
    protected void onAcdLoadFail(String placeId, String errMeg) {
        AQLogUtil.iT(TAG, "placeId ---" + placeId);
        AQLogUtil.iT(TAG, "errMeg  ---" + errMeg);
        // Without an app listener the failure is only logged.
        if (Objects.nonNull(AQACD.getInstance().getAdSdkListener())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    TextUtils.isEmpty(errMeg);
                    AQACD.getInstance().getAdSdkListener().onLoadFail(type, placeId, errMeg);
                }
            });
        }


    }

    @Override
    protected void onAcdClose(String placeId) {
        if (Objects.nonNull(AQACD.getInstance().getAdSdkListener())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AQACD.getInstance().getAdSdkListener().onCloseAd(type, placeId);
                }
            });
        }
    }

    @Override
    protected void onAcdStartPlay(String placeId) {
        if (Objects.nonNull(AQACD.getInstance().getAdSdkListener())) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    AQACD.getInstance().getAdSdkListener().onShowAd(type, placeId);
                }
            });
        }
    }

    @Override
    protected void onAcdComplete(String placeId) {
        // Called directly rather than posted through handler.
        if (Objects.nonNull(AQACD.getInstance().getAdSdkListener())) {
            AQACD.getInstance().getAdSdkListener().onCompleteAd(type, placeId);
        }
    }

    @Override
    protected void onAcdSkippedVideo(String placeId) {
        if (Objects.nonNull(AQACD.getInstance().getAdSdkListener())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AQACD.getInstance().getAdSdkListener().onSkippedVideo(type, placeId);
                }
            });

        }
    }

    /**
     * 广告平台回调，处理预加载结果及失败重试
     */
    public IACdAQSDKListener adListener = new IACdAQSDKListener() {
        @Override
        public void onLoadSuccess(int type, String placeId) {
            // Marks the stored entry as loaded and clears the failure count, so the next failure
            // streak starts from zero.
            AdLocal adLocal = AdUtils.getAdShowData(mContext, videoShowedData, placeId);
            //的确是加载完成
            adLocal.setIsloadSuccess(true);
            // 重置失败次数
            adLocal.setLoadFailCount(0);
            AQLogUtil.iT(TAG, "预加载成功,adShowData:" + adLocal + ",placeId：" + placeId);
            AdUtils.setAdShowData(mContext, videoShowedData, adLocal);

            onAcdLoadSuccess(placeId);

        }

        @Override
        public void onLoadFail(int type, String placeId, String errMsg) {
            // An empty provider message is replaced, so the app always receives some text.
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = "平台异常信息为空";
            }
            AdLocal adLocal = AdUtils.getAdShowData(mContext, videoShowedData, placeId);
            adLocal.setIsloadSuccess(false);
            int loadFailCount = adLocal.getLoadFailCount();
            AQLogUtil.iT(TAG, "预加载失败  placeId:" + placeId + ",name:" + adLocal.getAdName());
            // Worked example with loadFailMaxTime 5: stored counts 0 to 3 pass this test, so
            // failures one to four each move to the next entry and reload. On the fifth failure
            // the count is 4, and 4 + 1 is not below 5, so the app is told and the count returns
            // to 0.
            if ((loadFailCount + 1) < loadFailMaxTime) {
                AQLogUtil.iT(TAG, "预加载失败 placeId:" + placeId + ",onLoadFail:loadFailCount++=" + (loadFailCount + 1));
                adLocal.setLoadFailCount(++loadFailCount);
                // 重置播放次数
                adLocal.setTime(0);
                List<ACDBean> acdBeans = map.get(placeId);
                if (Objects.isNull(acdBeans)) {
                    onAcdLoadFail(placeId, errMsg);
                    return;
                }
                // With two entries, index 1 + 1 = 2 wraps to 0.
                int i = adLocal.getIndex() + 1;
                // 保证合法索引预使用
                adLocal.setIndex(i < acdBeans.size() ? i : 0);
                adLocal.setAdName(acdBeans.get(adLocal.getIndex()).getName());
                AdUtils.setAdShowData(mContext, videoShowedData, adLocal);
                // preloadAcd reads the index just saved, so this retries the next entry, not the
                // one that failed.
                preloadAcd(acdBeans, placeId);
            } else {
                // 达到最大尝试加载次数，回调上层并重置失败次数
                onAcdLoadFail(placeId, errMsg);
                // No new load is started on this path; loading resumes only when preloadAcd is
                // called again.
                adLocal.setLoadFailCount(0);
                AdUtils.setAdShowData(mContext, videoShowedData, adLocal);
            }
        }

        @Override
        public void onCloseAd(int type, String placeId) {
            AQLogUtil.iT(TAG, "onCloseAd;" + ",placeId:" + placeId);
            onAcdClose(placeId);
            // Preloads the entry that showVideo just stored, so the next ad starts loading after
            // each close.
            preloadAcd(map.get(placeId), placeId);
        }

        @Override
        public void onShowAd(int type, String placeId) {
            onAcdStartPlay(placeId);
        }

        @Override
        public void onCompleteAd(int type, String placeId) {
            AQLogUtil.iT(TAG, "onCompleteAd; " + ",placeId:" + placeId);
            onAcdComplete(placeId);
        }

        @Override
        public void onSkippedVideo(int type, String placeId) {
            AQLogUtil.iT(TAG, "onSkippedVideo; " + ",placeId:" + placeId);
            onAcdSkippedVideo(placeId);
        }
    };


}
