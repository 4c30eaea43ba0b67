/*
 * Checks purchases. A purchase call goes from UnityHost to the order server in
 * UnityHost.server.pay and to the billing flow, and its outcome comes back to the game as code-18
 * or code-4 messages or as stored events. Most tests need a logged-in user with an age recorded in
 * pay.ages, which loggedInAdult supplies; without one, the first yen purchase shows the age dialog
 * instead. The paid case calls GooglePlaySDK's private purchase listener by reflection with a
 * hand-built Purchase, then checks the server order and the stored events.
 */
package com.privolin.game.q1;

import android.widget.TextView;

import com.a.q.aq.AgeDialog;
import com.a.q.aq.AgeTipDialog;
import com.a.q.aq.GooglePlaySDK;
import com.a.q.aq.event.AQEventDaoDbImpl;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.a.q.aq.view.TePayDialog;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;

import standin.PayEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Pay: Google Play purchases through the billing stand-in and the stand-in order server. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private static final String GEM60 = "com.privolin.q1.gem60";

    private static void buy(String product, int yen) throws Exception {
        // The extra JSON is built by concatenation, with money as a bare number; productName and
        // currency are fixed.
        UnityHost.call("purchase", product, "{\"money\":" + yen + ",\"productName\":\"gems\",\"currency\":\"JPY\"}");
    }

    /** A user who has given an age, so the order server takes the order. */
    private static String loggedInAdult() throws Exception {
        // AccountsTest.login also launches the game, so callers need no launch of their own.
        String userId = AccountsTest.login().getString("userId");
        // The age is put on the server right after login, so the next purchase skips the age
        // dialog.
        UnityHost.server.pay.ages.put(userId, 3);
        return userId;
    }

    @Test
    public void purchaseLoggedOutDoesNothing() throws Exception {
        UnityHost.launch();
        buy(GEM60, 120);
        // Logged out, no order reaches the server and no code-18 message is sent.
        assertTrue(UnityHost.server.pay.orders.isEmpty());
        assertNull(UnityHost.last(18));
    }

    @Test
    public void unpaidPurchaseReachesTheGameAs18() throws Exception {
        String userId = loggedInAdult();
        buy(GEM60, 120);
        // Takes the first order in the map; here it comes from the single purchase above.
        PayEndpoints.Order order = UnityHost.server.pay.orders.values().iterator().next();
        assertEquals(userId, order.userId);
        assertEquals("支付取消", UnityHost.last(18).getString("data"));
        assertFalse(order.paid);
    }

    /** Two purchases made before the main thread runs either: each product gets its own order. */
    @Test
    public void twoQuickPurchasesOrderBothProducts() throws Exception {
        loggedInAdult();
        // Calling purchase on the activity directly means neither request runs until settle. The
        // set comparison ignores the order in which the orders were created.
        UnityHost.game.purchase(GEM60, "{\"money\":120}");
        UnityHost.game.purchase("com.privolin.q1.gem6000", "{\"money\":12000}");
        UnityHost.settle();
        java.util.Set<String> products = new java.util.HashSet<>();
        for (PayEndpoints.Order order : UnityHost.server.pay.orders.values()) products.add(order.productId);
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(GEM60, "com.privolin.q1.gem6000")), products);
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndReported() throws Exception {
        loggedInAdult();
        buy(GEM60, 120);
        String orderId = UnityHost.server.pay.orders.keySet().iterator().next();
        // The stand-in store answers every flow unpaid; here the store reports the order paid.
        Purchase paid = new Purchase(new JSONObject().put("orderId", "GPA.1").put("productId", GEM60)
                .put("purchaseToken", "token-1").put("obfuscatedAccountId", orderId).toString(), "sig");
        // The listener field is private and BillingResult's int constructor is not public, so both
        // are reached by reflection. Response code 0 is the billing library's OK.
        Field field = GooglePlaySDK.class.getDeclaredField("purchasesUpdatedListener");
        field.setAccessible(true);
        Constructor<BillingResult> ok = BillingResult.class.getDeclaredConstructor(int.class);
        ok.setAccessible(true);
        ((PurchasesUpdatedListener) field.get(GooglePlaySDK.getInstance())).onPurchasesUpdated(ok.newInstance(0), Collections.singletonList(paid));
        UnityHost.settle();
        // The order counts as paid only once the SDK has verified the purchase with the order
        // server.
        assertTrue(UnityHost.server.pay.orders.get(orderId).paid);
        JSONArray events = AQEventDaoDbImpl.getInstance(UnityHost.game).findEventsByCount(1000);
        boolean success = false;
        // Scans every stored event for type 402 with e6 equal to the product id. No upload tick
        // has run, so the event is still in the store.
        for (int i = 0; i < events.length(); i++) {
            success |= events.getJSONObject(i).optInt("a3") == 402 && GEM60.equals(events.getJSONObject(i).optString("e6"));
        }
        assertTrue(events.toString(), success);
    }

    @Test
    public void currencyListReachesTheGameAfterLogin() throws Exception {
        SPStoreUtil.setBoolean(UnityHost.launch(), "isAgree", true);
        // No code-4 message arrives before login. Afterwards the message's data is a JSON string
        // whose own data array lists four products, the first priced ¥120.
        assertNull(UnityHost.last(4));
        AccountsTest.loginAgain();
        JSONArray list = new JSONObject(UnityHost.last(4).getString("data")).getJSONArray("data");
        assertEquals(4, list.length());
        assertEquals("¥120", list.getJSONObject(0).getString("price"));
    }

    @Test
    public void firstYenPurchaseAsksTheAgeAndMinorsMeetTheLimit() throws Exception {
        AccountsTest.login();
        buy(GEM60, 120);
        // login() records no age, so the first yen purchase opens AgeDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgeDialog);
        UnityHost.click("bt_age_under_16");
        // Choosing under 16 lets the first purchase through as one order.
        assertEquals(1, UnityHost.server.pay.orders.size());
        buy("com.privolin.q1.gem6000", 12000);
        // The 12000 purchase shows the limit tip instead of creating an order, so the count stays
        // at 1.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgeTipDialog);
        assertEquals("16歳未満   月額5000円まで", ((TextView) UnityHost.view("tv_age_tip")).getText().toString());
        assertEquals(1, UnityHost.server.pay.orders.size());
    }

    @Test
    public void debugPayDialogAnswers() throws Exception {
        AccountsTest.login();
        // Setting isCpDebug to 1 in the SDK params sends the purchase to TePayDialog instead of
        // the billing flow.
        AQSDK.getInstance().getSDKParams().put("isCpDebug", "1");
        buy(GEM60, 120);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TePayDialog);
        UnityHost.click("支付失败");
        assertEquals("测试支付失败", UnityHost.last(18).getString("data"));
    }
}
