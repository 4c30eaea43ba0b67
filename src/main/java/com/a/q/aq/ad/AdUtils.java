package com.a.q.aq.ad;

import android.app.Activity;

import com.a.q.aq.domain.ACDBean;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad configuration is a JSON array of entries {"type", "placeId", "name", "priority",
 * "normalVideoPlaceId", "rewardedVideoPlaceId", "time"}; the rotation state of the placements is
 * kept as one JSON object per preference key.
 */
public class AdUtils {

    private static final String TAG = AdUtils.class.getSimpleName();
    private static final Gson GSON = new Gson();

    /**
     * The entries of the ad type for each of the placements, in priority order.
     */
    public static Map<String, List<ACDBean>> getAdData(JSONArray config, int scenarioId, List<String> placeIds) {
        Map<String, List<ACDBean>> map = new HashMap<>();
        for (int i = 0; i < config.length(); i++) {
            JSONObject entry = config.optJSONObject(i);
            String placeId = entry.optString("placeId");
            if (entry.optInt("type") != scenarioId || !placeIds.contains(placeId)) {
                continue;
            }
            if (!map.containsKey(placeId)) {
                map.put(placeId, new ArrayList<ACDBean>());
            }
            map.get(placeId).add(GSON.fromJson(entry.toString(), ACDBean.class));
        }
        for (List<ACDBean> list : map.values()) {
            list.sort(Comparator.comparingInt(ACDBean::getPriority));
        }
        return map;
    }

    /**
     * Never null: a placement with no stored state gets a fresh one.
     */
    public static AdLocal getAdShowData(Activity activity, String prefKey, String placeId) {
        try {
            JSONObject all = new JSONObject(SPStoreUtil.getString(activity, prefKey, "{}"));
            JSONObject stored = all.optJSONObject(placeId);
            if (stored != null) {
                return GSON.fromJson(stored.toString(), AdLocal.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new AdLocal(placeId);
    }

    public static void setAdShowData(Activity activity, String prefKey, AdLocal adLocal) {
        try {
            JSONObject all = new JSONObject(SPStoreUtil.getString(activity, prefKey, "{}"));
            all.put(adLocal.getPlaceId(), new JSONObject(GSON.toJson(adLocal)));
            SPStoreUtil.setString(activity, prefKey, all.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An ad network's adapter, made with (Activity, ACDBean); null when it cannot be made.
     */
    public static Object loadObjectWithParam(String className, Activity activity, ACDBean bean) {
        try {
            return Class.forName(className).getDeclaredConstructor(Activity.class, ACDBean.class).newInstance(activity, bean);
        } catch (Exception e) {
            AQLogUtil.iT(TAG, "cannot load " + className + ": " + e);
            return null;
        }
    }
}
