package com.a.q.aq.ad;

import android.app.Activity;

import com.a.q.aq.adapter.AQACdAdapter;
import com.a.q.aq.domain.ACDBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad plugin (type 6): makes the adapter of each configured network by the entry's name and
 * reports its events through adListener.
 */
public class AQAd extends BaseAd {

    /** Adapter class by network name; set in initData, which runs before this class's field initializers. */
    private Map<String, String> adapters;

    public AQAd(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        adapters = new HashMap<>();
        adapters.put("standin", "adnetwork.StandInAdAdapter");
    }

    @Override
    protected AQACdAdapter initAcd(ACDBean acdBean, String placeId) {
        // An unknown name gives null, which BaseAd reports as a failed load.
        AQACdAdapter adapter = loadAcdObj(acdBean, adapters.get(acdBean.getName()), placeId);
        if (adapter != null) {
            adapter.setAcdListener(adListener);
        }
        return adapter;
    }
}
