/*
 * The stand-in's pay endpoints: the product list (the products of the stand-in store's catalog),
 * orders for known products and users, purchase verification, and the monthly purchase limits for
 * minors (under 16: 5000 yen; 16 to 19: 20000 yen).
 */
package standin;

import com.android.billingclient.api.PlayCatalog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PayEndpoints {

    /** Order codes the client handles. */
    static final int AGE_UNKNOWN = 3020, LIMIT_UNDER_16 = 3022, LIMIT_16_TO_19 = 3023;
    static final int CHECK_OK = 0, CHECK_PRICE = 1, CHECK_INVALID_ORDER = 4003;

    public static final class Order {
        public final String id, userId, productId;
        public final int priceJpy;
        public boolean paid;
        long paidAt;

        Order(String id, String userId, String productId, int priceJpy) {
            this.id = id;
            this.userId = userId;
            this.productId = productId;
            this.priceJpy = priceJpy;
        }
    }

    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Age range per user (1 under 16, 2 from 16 to 19, 3 from 20), once a user gave it. */
    public final Map<String, Integer> ages = new HashMap<>();
    private final StandInServer server;

    PayEndpoints(StandInServer server) {
        this.server = server;
    }

    synchronized void reset() {
        orders.clear();
        ages.clear();
    }

    void install(StandInServer server) {
        server.on("/z/b", this::products);
        server.on("/z/2/", this::order);
        server.on("/z/3/", this::verify);
    }

    private Object products(StandInServer.Request request) throws Exception {
        JSONArray list = new JSONArray();
        for (String id : PlayCatalog.PRICES_JPY.keySet()) {
            list.put(new JSONObject().put("productId", id));
        }
        return StandInServer.result(0, "").put("result", list);
    }

    private synchronized Object order(StandInServer.Request request) throws Exception {
        JSONObject body = request.json();
        String userId = body.optString("j");
        Integer price = PlayCatalog.PRICES_JPY.get(body.optString("f"));
        if (!server.isUser(userId)) {
            return StandInServer.result(2001, "not logged in");
        }
        if (price == null) {
            return StandInServer.result(2002, "unknown product " + body.optString("f"));
        }
        if (body.has("age")) {
            ages.put(userId, body.getInt("age"));
        }
        Integer age = ages.get(userId);
        if (age == null) {
            return StandInServer.result(AGE_UNKNOWN, "age required");
        }
        int spent = spentThisMonth(userId);
        if (age == 1 && spent + price > 5000) {
            return StandInServer.result(LIMIT_UNDER_16, "monthly limit 5000 yen");
        }
        if (age == 2 && spent + price > 20000) {
            return StandInServer.result(LIMIT_16_TO_19, "monthly limit 20000 yen");
        }
        String id = "SO" + (100000 + orders.size());
        orders.put(id, new Order(id, userId, body.getString("f"), price));
        System.out.println("StandInServer order " + id + " " + body.getString("f") + " for " + userId);
        return StandInServer.result(0, "").put("a", new JSONObject().put("ab", id).put("orderId", id)
                .put("payCode", body.getString("f")).put("callBackUrl", body.optString("notifyUrl")).put("sub", "0"));
    }

    private int spentThisMonth(String userId) {
        Calendar now = Calendar.getInstance();
        int sum = 0;
        for (Order order : orders.values()) {
            Calendar paid = Calendar.getInstance();
            paid.setTimeInMillis(order.paidAt);
            if (order.paid && order.userId.equals(userId) && paid.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && paid.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                sum += order.priceJpy;
            }
        }
        return sum;
    }

    /** A purchase is good when it pays an unpaid order issued here, for its product and at its price. */
    private synchronized Object verify(StandInServer.Request request) throws Exception {
        JSONObject body = request.json();
        JSONObject purchase = new JSONObject(body.optString("validation", "{}"));
        Order order = orders.get(body.optString("sdkOrderId", purchase.optString("obfuscatedAccountId")));
        if (order == null || order.paid || !order.userId.equals(body.optString("userId"))
                || !order.productId.equals(purchase.optString("productId"))) {
            return StandInServer.result(CHECK_INVALID_ORDER, "invalid order");
        }
        if (!String.format(Locale.ROOT, "%.2f", (double) order.priceJpy).equals(body.optString("payPrice"))
                || !"JPY".equals(body.optString("currencyCode"))) {
            return StandInServer.result(CHECK_PRICE, "price error");
        }
        order.paid = true;
        order.paidAt = System.currentTimeMillis();
        System.out.println("StandInServer paid " + order.id);
        return StandInServer.result(CHECK_OK, "");
    }
}
