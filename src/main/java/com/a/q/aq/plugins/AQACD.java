/*
 * Keeps one BaseAd per ad type. It builds each one from the ad plugin on the first load of that
 * type and reuses it afterwards. load applies aq_acd_config.json from assets and the placements to
 * that ad. isADReady checks the placement against loadSussesMap and the ad, and showVideo forwards
 * to the ad. This class only reads loadSussesMap; it never adds to it.
 */
package com.a.q.aq.plugins;

import android.app.Activity;

import com.a.q.aq.ad.BaseAd;
import com.a.q.aq.constants.Constants;
import com.a.q.aq.factory.SDKPluginFactory;
import com.a.q.aq.interfaces.IACdAQSDKListener;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.SDKUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Ad module: one BaseAd (the type 6 plugin) per ad type, configured from the ad configuration,
 * and the game's listener that the ads report to.
 */
public class AQACD {

    private static final String TAG = AQACD.class.getSimpleName();
    private static AQACD instance;
    private Activity activity;
    private IACdAQSDKListener adSdkListener;
    /**
     * initPlugin constructs a new object on each call, so two ad types never share one BaseAd.
     */
    private final Map<Integer, BaseAd> ads = new HashMap<>();
    /**
     * Per ad type ("type" as text), the placements loaded and not yet shown.
     */
    public Map<String, Set<String>> loadSussesMap = new HashMap<>();

    private AQACD() {
    }

    public static AQACD getInstance() {
        if (instance == null) {
            instance = new AQACD();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public IACdAQSDKListener getAdSdkListener() {
        return adSdkListener;
    }

    public void setAdSdkListener(IACdAQSDKListener adSdkListener) {
        this.adSdkListener = adSdkListener;
    }

    /**
     * Loads the given placements of an ad type with the ad configuration.
     */
    public void load(Activity activity, int type, List<String> placeIds) {
        this.activity = activity;
        BaseAd ad = ads.get(type);
        if (ad == null) {
            ad = (BaseAd) SDKPluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_AD);
            // If the plugin cannot be made, nothing is cached, so the next load of this type tries
            // again.
            if (ad == null) {
                AQLogUtil.iT(TAG, "no ad plugin");
                return;
            }
            ads.put(type, ad);
        }
        try {
            // The config is read again and applied on every load, even for a cached ad, so the
            // placeIds of the latest call are the ones handed in.
            ad.initConfigData(new JSONArray(SDKUtils.getAssetConfigs(activity, "aq_acd_config.json")), type, placeIds);
        } catch (JSONException | NullPointerException e) {
            // A config that is not a JSON array only logs here; the ad keeps whatever it was given
            // before.
            AQLogUtil.iT(TAG, "ad config missing: " + e);
        }
    }

    public boolean isADReady(Activity activity, int type, String placeId) {
        // Keys are the type as text, so type 3 is looked up as "3".
        Set<String> loaded = loadSussesMap.get(type + "");
        BaseAd ad = ads.get(type);
        // Every check must pass. A placement recorded as loaded but not ready in the ad is not
        // ready, and neither is one the ad reports ready but that was never recorded. An unknown
        // type gives false.
        return loaded != null && loaded.contains(placeId) && ad != null && ad.isReady(placeId);
    }

    public void showVideo(Activity activity, int type, String placeId) {
        BaseAd ad = ads.get(type);
        // With no ad for the type, nothing is shown and nothing is reported here.
        if (ad != null) {
            ad.showVideo(placeId);
        }
    }
}
