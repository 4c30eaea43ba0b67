// Stand-in store's product catalog (the products a developer would set up in the Play Console for this game).
package com.android.billingclient.api;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PlayCatalog {
    /** Product id to price in JPY. */
    public static final Map<String, Integer> PRICES_JPY = new LinkedHashMap<>();

    static {
        PRICES_JPY.put("com.privolin.q1.gem60", 120);
        PRICES_JPY.put("com.privolin.q1.gem300", 610);
        PRICES_JPY.put("com.privolin.q1.gem1200", 2440);
        PRICES_JPY.put("com.privolin.q1.gem6000", 12000);
    }

    private PlayCatalog() {}

    static SkuDetails details(String sku) {
        Integer yen = PRICES_JPY.get(sku);
        return yen == null ? null : new SkuDetails(sku, "¥" + yen, "JPY", yen * 1_000_000L);
    }
}
