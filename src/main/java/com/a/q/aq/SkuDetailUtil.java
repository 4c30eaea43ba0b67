/*
 * Loads the product list in two stages. getSkuDetail posts the app, sub-app, channel and language
 * to the given URL on a low-priority worker thread, collects the productId of each result entry,
 * then switches to the UI thread to ask the BillingClient for in-app details. queryDetails hands
 * those details, and a JSON built from them, to the one callback stored by setCallback. When the
 * server reply or the Billing query fails, the step is only logged and the callback hears nothing.
 */
package com.a.q.aq;

import android.app.Activity;

import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQDeviceUtil;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.net.AQHttpPostUtil;
import com.a.q.aq.utils.thread.ThreadManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's product list: the product ids from the SDK server, their local prices from Google
 * Play, handed on as the SkuDetails and as the currency JSON {"data":[{productId, price,
 * currencyCode, priceAmountMicros}]}.
 */
public class SkuDetailUtil {

    private static final String TAG = SkuDetailUtil.class.getSimpleName();
    private static SkuDetailUtil instance;
    /**
     * Holds one callback at a time; setCallback replaces any earlier one.
     */
    private SkuDetailCallback callback;

    public interface SkuDetailCallback {
        void onCurrencySuccess(JSONObject currency);

        void onSkuDetailsListSuccess(List<SkuDetails> skuDetailsList);
    }

    public static SkuDetailUtil getInstance() {
        if (instance == null) {
            instance = new SkuDetailUtil();
        }
        return instance;
    }

    public void setCallback(SkuDetailCallback callback) {
        this.callback = callback;
    }

    public void getSkuDetail(final Activity activity, final BillingClient billingClient, final String url) {
        // The server reads the keys a, b, c and lg. A JSONException here is only printed, so the
        // request still goes out with whatever fields were already put.
        final JSONObject request = new JSONObject();
        try {
            request.put("a", AQSDK.getInstance().getSDKAppID());
            request.put("b", AQSDK.getInstance().getSubSDKAppId());
            request.put("c", AQSDK.getInstance().getCurrChannel());
            request.put("lg", AQDeviceUtil.getlanCountry(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ThreadManager.getMinPriority().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = AQHttpPostUtil.doHttpPostReturnJsonObjects(activity, url, request.toString());
                // A missing reply or a missing "result" array ends the load, and the callback is
                // not called.
                JSONArray products = reply == null ? null : reply.optJSONArray("result");
                if (products == null) {
                    AQLogUtil.iT(TAG, "product list not loaded: " + reply);
                    return;
                }
                final List<String> skus = new ArrayList<>();
                for (int i = 0; i < products.length(); i++) {
                    // An entry without a productId adds an empty string to the sku list.
                    skus.add(products.optJSONObject(i).optString("productId"));
                }
                // The Billing query is started on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        queryDetails(billingClient, skus);
                    }
                });
            }
        });
    }

    private void queryDetails(BillingClient billingClient, List<String> skus) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, (billingResult, list) -> {
            // The query also stops when no callback is set, so details that arrive before
            // setCallback is called are dropped.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || callback == null) {
                AQLogUtil.iT(TAG, "product details not loaded: " + billingResult.getResponseCode());
                return;
            }
            // The SkuDetails list is delivered first. If building the currency JSON then throws,
            // only this first call has been made.
            callback.onSkuDetailsListSuccess(list);
            JSONArray data = new JSONArray();
            try {
                for (SkuDetails details : list) {
                    // "price" is Play's formatted price text. "priceAmountMicros" is the original
                    // price in micros, for example 0.99 becomes 990000.
                    data.put(new JSONObject().put("productId", details.getSku()).put("price", details.getPrice())
                            .put("currencyCode", details.getPriceCurrencyCode())
                            .put("priceAmountMicros", details.getOriginalPriceAmountMicros()));
                }
                callback.onCurrencySuccess(new JSONObject().put("data", data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }
}
