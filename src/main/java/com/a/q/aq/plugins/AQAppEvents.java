/*
 * Sends the game's events to Facebook through one AppEventsLogger. init builds it from AQSDK's
 * Application; otherwise it is built on the first event. Each event method builds a Bundle and
 * goes through log. paySucess is the exception: it reports a purchase with an amount and currency,
 * and it falls back to a plain pay_success event when it cannot.
 */
package com.a.q.aq.plugins;

import android.os.Bundle;

import com.a.q.aq.domain.AQPayParams;
import com.a.q.aq.domain.ReloInfoData;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * The game's milestones as Facebook app events: registration, login, role events, purchases and
 * named events.
 */
public class AQAppEvents {

    private static AQAppEvents instance;
    private AppEventsLogger logger;

    private AQAppEvents() {
    }

    public static AQAppEvents getInstance() {
        if (instance == null) {
            instance = new AQAppEvents();
        }
        return instance;
    }

    public void init() {
        logger = AppEventsLogger.newLogger(AQSDK.getInstance().getApplication());
    }

    private void log(String name, Bundle params) {
        // Builds the logger on first use, so callers need not call init before sending events.
        if (logger == null) {
            init();
        }
        logger.logEvent(name, params);
    }

    private static Bundle param(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public void setEvent(ReloInfoData data) {
        Bundle bundle = param("role_id", data.getRoleID());
        bundle.putString("server_id", data.getServerID());
        bundle.putString("role_level", data.getRoleLevel());
        // putInt makes call_type an integer parameter; the other role parameters are strings.
        bundle.putInt("call_type", data.getCallType());
        log("role_event", bundle);
    }

    public void setEvent(String eventName) {
        // No parameters, so the event carries only its name.
        log(eventName, null);
    }

    public void register(String userId) {
        log("fb_mobile_complete_registration", param("user_id", userId));
    }

    public void login(String userId) {
        log("login", param("user_id", userId));
    }

    /**
     * The price is in hundredths of the currency unit.
     */
    public void paySucess(AQPayParams params) {
        if (logger == null) {
            init();
        }
        try {
            // A price of 499 at scale 2 gives 4.99 in the currency's units.
            logger.logPurchase(BigDecimal.valueOf(params.getPrice(), 2), Currency.getInstance(params.getCurrency()),
                    param("product_id", params.getProductId()));
        } catch (IllegalArgumentException | NullPointerException e) {
            log("pay_success", param("product_id", params.getProductId()));
        }
    }

    public void payFail(AQPayParams params) {
        // A null params still logs pay_fail, with a null product_id.
        log("pay_fail", param("product_id", params == null ? null : params.getProductId()));
    }
}
