/*
 * Called when currency data arrives, with that data as a JSONObject.
 */
package com.a.q.aq.interfaces;

import org.json.JSONObject;

public interface ICurrencyListener {

    void onCurrencySuccess(JSONObject data);
}
