/*
 * Connects the game's payment calls to Google Play Billing and to the publisher's order and
 * callback servers. initSDK reads the config and opens a billing connection. When that connection
 * first succeeds, it registers a foreground hook and loads the product catalog. pay() asks the
 * server for an order, and parseOrderInfo re-queries that one SKU and launches the billing flow.
 * Purchases, whether new or found later by queryPurchase, go to sendPurchaseDataToServer for
 * server checking, then consume, and the consume listener reports the result. The flow shares
 * state through mParam, purchase, checkOrderCode, connected and entergame.
 */
package com.a.q.aq;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.a.q.aq.adapter.AQSDKAdapter;
import com.a.q.aq.adapter.ActivityCallbackAdapter;
import com.a.q.aq.domain.AQInitResult;
import com.a.q.aq.domain.AQPayParams;
import com.a.q.aq.domain.AQRequestBean;
import com.a.q.aq.domain.AQSDKParams;
import com.a.q.aq.domain.ReloInfoData;
import com.a.q.aq.interfaces.ThirdPay;
import com.a.q.aq.plugins.AQClient;
import com.a.q.aq.plugins.AQPay;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQDeviceUtil;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.a.q.aq.utils.net.AQRequestParamUtil;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlaySDK extends AQSDKAdapter {

    static final String TAG = GooglePlaySDK.class.getSimpleName();
    /**
     * Used both in the order request bean and as a path segment of notifyUrl.
     */
    private static final String PaySDKName = "397";
    /**
     * Read once when the class initializes, while notifyUrl is rebuilt on each parse and each pay.
     */
    public static final String BASE_URL = AQSDK.getInstance().getOLHost();

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static GooglePlaySDK instance;
    private BillingClient billingClient;
    /**
     * Set only on the first enter-game event while connected; it also gates the re-query in
     * onStart.
     */
    private boolean entergame;
    private Activity mActivity;
    /**
     * parseAQSDKParams overwrites this default unconditionally, even with null, and pay() then
     * rejects an empty value.
     */
    private String PayCallBackVersion = "1.3.0";//支付回调接口版本号
    private String GetOrderVersion = "1.1.0";//下单接口版本号
    /**
     * Callback URL sent for ordinary (non-point) purchases in sendPurchaseDataToServer.
     */
    private String notifyUrl;//支付成功的回调地址
    private ReloInfoData extraData;//进入游戏时的额外角色信息

    /**
     * Filled asynchronously by SkuDetailUtil after the first successful connection; it is the
     * fallback source for price and currency lookups.
     */
    private List<SkuDetails> skuDetailsList;//时时获取的product List
    /**
     * The SKU most recently fetched at order time, which getDkuDetailsForPayCode checks before the
     * catalog.
     */
    private SkuDetails skuDetail;
    /**
     * Params of the payment started in this session; null means any purchase being processed is a
     * replenishment that is not reported to the game.
     */
    private AQPayParams mParam;

    /**
     * A SKU ending with this suffix is treated like a point product.
     */
    private final static String PRE_REGISTER_REWARD_SUFFIX = "_yyjl";//预约奖励区分
    String notifyUrlPoint = AQSDK.getInstance().getOLHost() + "/netpay/gp/callback/def";//积分兑换回调地址
    /**
     * Matched anywhere in the SKU (contains), unlike the reward suffix, which must end it.
     */
    private static String pointSuffix = ".rew";//积分兑换区分字段
    /**
     * Written only by the billing setup callbacks; pay() refuses to start while it is false.
     */
    private boolean connected = false;//是否连接成功
    /**
     * Set by the consume wrapper just before the shared consumeResponseListener reads it.
     */
    private Purchase purchase;
    /**
     * Written by the server-check success callback and read after consume; a nonzero value turns
     * the consumed purchase into a failure report.
     */
    private int checkOrderCode = 0;//向服务端发起校验的结果：0：成功


    private GooglePlaySDK() {

    }

    public static GooglePlaySDK getInstance() {
        if (instance == null) {
            instance = new GooglePlaySDK();
        }
        return instance;
    }

    /**
     * GetOrderVersion keeps its default when the config lacks it, but PayCallBackVersion does not.
     */
    private void parseAQSDKParams(AQSDKParams params){//解析配置参数
        PayCallBackVersion = params.getString("PayCallBackVersion");
        String GetOrderVsersion_ = params.getString("GetOrderVersion");
        if (GetOrderVsersion_ != null) {
            GetOrderVersion = GetOrderVsersion_;
        }
        // With version "1.3.0" this gives host + "/z/3/397/1.3.0/".
        notifyUrl = AQSDK.getInstance().getOLHost() + "/z/3/" + PaySDKName + "/" + PayCallBackVersion + "/";
    }

    /**
     * Must run before pay(): mActivity has to be set first because connection() builds the
     * BillingClient from it.
     */
    public void initSDK(Activity activity, AQSDKParams params) {
        mActivity = activity;
        parseAQSDKParams(params);//解析配置参数
        initChannelSDK(activity);//支付sdk初始化
    }

    private void initChannelSDK(Activity activity) {
        AQLogUtil.iT(TAG, "initChannelSDK");
        // Asynchronous; the catalog load and foreground hook only happen later, inside the setup
        // callback.
        connection(true);
        //监听进入游戏
        AQClient.getInstance().setEnterGameListener(new AQClient.EnterGameListener() {
            @Override
            public void enterGame(ReloInfoData reloInfoData) {
                // An enter-game event that arrives while disconnected leaves entergame false, so a
                // later event can still trigger the replenishment query.
                if (connected) {
                    extraData = reloInfoData;
                    if (!entergame) {//只处理第一次进入游戏的情况
                        entergame = true;
                        queryPurchase();//主要是第一次进入游戏，处理之前未消耗的物品的补单
                    } else {
                        AQLogUtil.iT(TAG, "非第一次进有游戏");
                    }
                } else {
                    AQLogUtil.iT(TAG, "进入游戏，gp初始化失败");
                }
            }
        });
        // Reported immediately, whatever the billing connection turns out to be.
        AQSDK.getInstance().onInitResult(new AQInitResult());
    }

    /**
     * Each call builds a fresh BillingClient and replaces the field; only init=true registers the
     * foreground hook and loads the catalog, so reconnects skip both.
     */
    private void connection(final boolean init) {
        billingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(purchasesUpdatedListener).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A non-OK setup result leaves connected unchanged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    AQLogUtil.iT(TAG, "onBillingSetupFinished init:" + init);
                    connected = true;
                    if (init) {
                        setActivityCallback();//监听应用进入前台
                        getSkuDatail();//初始化商品信息
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                AQLogUtil.iT(TAG, "onBillingServiceDisconnected");
                connected = false;
            }
        });
    }

    /**
     * Loads the catalog through SkuDetailUtil from the server path "/z/b". Currency JSON is
     * forwarded to AQPay, and the SKU list is stored for the price lookups.
     */
    private void getSkuDatail() {
        String url = BASE_URL + "/z/b";
        SkuDetailUtil.getInstance().setCallback(new SkuDetailUtil.SkuDetailCallback() {
            @Override
            public void onCurrencySuccess(JSONObject responeJson) {
                AQLogUtil.iT(TAG, "onCurrencySuccess responeJson:" + responeJson);
                AQPay.getInstance().onCurrencySuccess(responeJson);
            }

            @Override
            public void onSkuDetailsListSuccess(List<SkuDetails> skuDetailsList_) {
                AQLogUtil.iT(TAG, "onSkuDetailsListSuccess");
                skuDetailsList = skuDetailsList_;
            }
        });
        SkuDetailUtil.getInstance().getSkuDetail(mActivity, billingClient, url);

    }

    /**
     * Returns null when no known SKU matches.
     */
    private String getCurrencyCode(String skuId) {
        SkuDetails skuDetails = getDkuDetailsForPayCode(skuId);
        if (skuDetails != null) {
            AQLogUtil.iT(TAG, " getCurrencyCode  skuDetails.getPriceCurrencyCode=" + skuDetails.getPriceCurrencyCode());
            return skuDetails.getPriceCurrencyCode();
        } else {
            return null;
        }
    }

    /**
     * Uses the original price in micros, formatted with two decimals and a dot; for example,
     * 4990000 micros gives "4.99". Returns "" when the SKU is unknown.
     */
    private String getPrice(String skuId) {
        SkuDetails skuDetails = getDkuDetailsForPayCode(skuId);
        if (skuDetails != null) {
            double priceDouble = skuDetails.getOriginalPriceAmountMicros();
            String priceStr = String.format(Locale.ENGLISH, "%.2f", priceDouble / 1000000);
            AQLogUtil.iT(TAG, "getPrice  priceStr=" + priceStr);
            return priceStr;
        } else {
            return "";
        }
    }

    /**
     * Fails fast on missing init, config or connection. When disconnected, it also starts a
     * reconnect, so the player must retry the payment afterwards.
     */
    @Override
    public void pay(AQPayParams params) {
        AQLogUtil.iT(TAG, "pay   id=" + params.getProductId() + ";price=" + params.getPrice() + ",currency:" + params.getCurrency());
        mParam = params;
        if (mActivity == null) {
            AQLogUtil.iT(TAG, "初始化失败");
            onPayFail("初始化失败");
            return;
        }
        if (TextUtils.isEmpty(PayCallBackVersion)) {
            AQLogUtil.iT(TAG, "请配置PayCallBackVersion  ");
            onPayFail("初始化失败请配置PayCallBackVersion ");
            return;
        }
        if (!connected) {
            //断开连接之后的主动重连
            AQLogUtil.iT(TAG, "失去连接");
            onPayFail("失去连接");
            connection(false);
            return;
        }
        // The order request carries PaySDKName, GetOrderVersion and the caller's params.
        AQRequestBean bean = AQRequestParamUtil.getPayRequesBeanBySdkName(PaySDKName, GetOrderVersion, 141, mParam);
        // Local value with the same format as the notifyUrl field, rebuilt here from the current
        // host.
        String notifyUrl = AQSDK.getInstance().getOLHost() + "/z/3/" + PaySDKName + "/" + PayCallBackVersion + "/";
        bean.addParam("notifyUrl", notifyUrl);

        // A missing "j" or the value "un" means the account could not be read, so no order is
        // placed.
        Object j = bean.getParam("j");
        if(j==null||"un".equals((String) j)){
            //账号异常
            AQLogUtil.iT(TAG, "账号异常，请重新下单或者重启后再下单code100");
            onPayFail("账号读取失败");
            return;
        }
        // The order is requested asynchronously; nothing further happens in pay() itself.
        new AQSDKAdapter.GetOrderHttpAsyncTask(mActivity, bean).execute(bean);
    }

    @Override
    public void parseOrderInfo(AQRequestBean bean, HashMap<String, String> dataMap) {
        String payCode = dataMap.get("payCode");
        final String orderId = dataMap.get("orderId");
        String callBackUrl = dataMap.get("callBackUrl");
        String sub = dataMap.get("sub");
        if (mParam != null) {
            mParam.setOrderID(orderId);
        }
        AQLogUtil.iT(TAG, "payCode:" + payCode + " ; orderId:" + orderId);
        if (TextUtils.isEmpty(payCode)) {
            AQLogUtil.iT(TAG, "服务端返回payCode 为空，请检查计费点是否配置");
            onPayFail("payCode is null");
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            AQLogUtil.iT(TAG, "服务端返回orderId 为空，请重新下单或重启游戏");
            onPayFail("orderId is null");
            return;
        }
        List<String> skuList = new ArrayList<>();
        skuList.add(payCode);
        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        skuDetailsParamsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        //异步查询商品信息(实时获取商品信息，用于支付)
        billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        AQLogUtil.iT(TAG, "实时查询计费点信息返回结果：getResponseCode() :" + billingResult.getResponseCode() + "; list：" + skuDetailsList);
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
                            skuDetail = skuDetailsList.get(0);
                            payGoogleV3(skuDetail, orderId);//使用查询到的计费点信息发起支付。
                        } else {
                            onPayFail("SkuDetails 获取失败");
                        }
                    }
                }
        );
    }

    /**
     * Checks the order-time SKU first and then scans the catalog; returns null if neither matches.
     */
    private SkuDetails getDkuDetailsForPayCode(String payCode) {
        if (skuDetail != null && skuDetail.getSku().equals(payCode)) {
            AQLogUtil.iT(TAG, "下单的skuDetail存在，直接返回");
            return skuDetail;
        } else {
            AQLogUtil.iT(TAG, "下单时的skuDetail对象为空，初始化查询到的");
            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                for (SkuDetails skuDetail : skuDetailsList) {
                    if (skuDetail.getSku().equals(payCode)) {
                        return skuDetail;
                    }
                }
            } else {
                AQLogUtil.iT(TAG, "skuDetailsList is empty ");
            }
        }
        return null;
    }

    private void payGoogleV3(SkuDetails skuDetails, String orderID) {
        AQLogUtil.iT(TAG, "skuDetails.getSku():  " + skuDetails.getSku() + " ; skuDetails.getPrice():  " + skuDetails.getPrice());
        if (TextUtils.isEmpty(orderID)) {
            AQLogUtil.iT(TAG, "服务端返回orderId 为空，请重新下单或重启游戏");
            onPayFail("orderId is null");
            return;
        }
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(orderID)
                .setObfuscatedProfileId(orderID)
                .build();
        BillingResult billingResult = billingClient.launchBillingFlow(mActivity, flowParams);
        AQLogUtil.iT(TAG, "BillingResult  result.getResponseCode():  " + billingResult.getResponseCode() + "; ");
        // Only a disconnect is handled here, by reconnecting and failing; other launch codes are
        // only logged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            //断开连接之后的主动重连
            connection(false);
            onPayFail("失去连接");
        }
    }

    @Override
    protected void getOrderFail(AQRequestBean bean, int code, String msg, Context ctx, ThirdPay.Callback callback) {
        String ageTip = null;
        switch (code) {
            case 3022:
                //用户未成年
                ageTip = "16歳未満   月額5000円まで";
            case 3023:
                //用户未成年
                ageTip = ageTip == null ? "16歳以上20歳未満 月額20000円まで" : ageTip;

                new AgeTipDialog(mActivity, ageTip).show();
                break;

            case 3020:
            case 3021:
                new AgeDialog(mActivity, mParam).show();
                break;
            default:
                super.getOrderFail(bean, code, msg, ctx, callback);
                break;
        }
    }

    public void onGooglePayFail(String errMsg) {
        super.onPayFail(mParam, errMsg);
    }

    /**
     * Sends every owned INAPP purchase returned by the query to the server for checking and
     * consuming. A non-OK query result is ignored silently.
     */
    private void queryPurchase() {
        AQLogUtil.iT(TAG, "queryPurchase");
        //异步查询已购买的商品信息
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            //查询还未消耗成功的购买信息
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    Purchase purchase = list.get(i);
                                    AQLogUtil.iT(TAG, "queryPurchase purchase:" + purchase.toString());
                                    sendPurchaseDataToServer(purchase);
                                }
                            } else {
                                AQLogUtil.iT(TAG, "List<Purchase>: 为空");
                            }


                        }
                    }
                });
    }

    /**
     * Shared consume handler that reads the purchase field set by the consume wrapper. On OK, a
     * point purchase triggers the reward and an ordinary one reports to the game only when mParam
     * is set. A non-OK consume does nothing, so the purchase remains for a later query.
     */
    ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String s) {
            AQLogUtil.iT(TAG, "onConsumeResponse ");
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (purchase != null) {
                    if (isPointProduct(purchase)) {
                        onPointSuc();
                    } else {
                        //普通支付成功
                        if (mParam != null) {
                            if (checkOrderCode == 0) {
                                onPaySuccess(mParam);
                            } else {
                                onPayFail("订单校验失败 code:" + checkOrderCode);
                            }
                        } else {
                            AQLogUtil.iT(TAG, "处理的是重启后的补单，不回调cp");
                        }
                    }
                    // Re-querying after each successful consume works through the remaining
                    // unconsumed purchases one server round trip at a time.
                    queryPurchase();//补偿之前消耗失败的


                }
            }

        }
    };


    /**
     * Only the first purchase in the list is processed. Cancel and other errors are reported
     * through onPayFail.
     */
    PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchaseList) {
            AQLogUtil.iT(TAG, "onPurchasesUpdated ResponseCode:" + result.getResponseCode() + "; list=" + purchaseList);
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (purchaseList != null && purchaseList.size() > 0) {
                    Purchase purchase = purchaseList.get(0);
                    sendPurchaseDataToServer(purchase);
                }
            } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                onPayFail("支付取消");
            } else {
                onPayFail("支付失败");
            }
        }
    };

    private void consume(final Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        // consumeResponseListener reads this field when the consume finishes, so each consume sets
        // it to its own purchase just before that.
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                GooglePlaySDK.this.purchase = purchase;
                consumeResponseListener.onConsumeResponse(billingResult, s);
            }
        });
    }

    /**
     * For example, a SKU "gold.rew.1" (contains ".rew") or "gift_yyjl" (ends with "_yyjl") counts
     * as a point product.
     */
    private boolean isPointProduct(Purchase purchase) {
        if (purchase == null) {
            return false;
        }
        ArrayList<String> skus = purchase.getSkus();
        return skus != null && !skus.isEmpty() && (skus.get(0).contains(pointSuffix) || skus.get(0).endsWith(PRE_REGISTER_REWARD_SUFFIX));
    }

    /**
     * Does nothing if no point listener is registered with AQPay.
     */
    private void onPointSuc() {
        AQLogUtil.iT(TAG, "节分兑换完成 onPointSuc");
        if (AQPay.getInstance().getObtainPointListener() != null) {
            AQPay.getInstance().getObtainPointListener().obtainPoint();
        }
    }

    /**
     * Builds the check JSON, then posts CheckOrderRunable to the main looper, and consumes the
     * purchase only on a success callback. For a point purchase, the URL stays null when the
     * enter-game info or the stored USER_ID is missing.
     */
    private void sendPurchaseDataToServer(final Purchase purchase) {
        try {
            JSONObject jingJsonSend = new JSONObject();
            boolean isPoint = isPointProduct(purchase);
            AQLogUtil.iT(TAG, "sendPurchaseDataToServer isPoint:" + isPoint);
            String url = null;
            // Requires mActivity, which is set by initSDK.
            final Handler handler = new Handler(mActivity.getMainLooper());
            if (isPoint) {
                String userId = SPStoreUtil.getString(AQSDK.getInstance().getContext(), "USER_ID", "");
                if (extraData != null && !TextUtils.isEmpty(userId)) {

                    jingJsonSend.put("data", GooglePlayUtil.getPointRequest(extraData, userId));
                    //积分兑换掉url
                    url = notifyUrlPoint;
                }

                AQLogUtil.iT(TAG, "sendPurchaseDataToServer isPoint");
            } else {
                //普通支付掉url
                url = notifyUrl;
                AQLogUtil.iT(TAG, "sendPurchaseDataToServer getDeveloperPayload：" + purchase.getDeveloperPayload());
            }
            ArrayList<String> skus = purchase.getSkus();
            if (skus != null && !skus.isEmpty()) {
                String skuId = skus.get(0);
                //opt
                jingJsonSend.put("userId", AQClient.getUserId());
                jingJsonSend.put("deviceId", AQSDK.getInstance().getAID());
                // Only set for a payment from this session; replenishments after restart omit
                // sdkOrderId.
                if (mParam != null && mParam.getOrderID() != null) {
                    jingJsonSend.put("sdkOrderId", mParam.getOrderID());
                }

                //google
                jingJsonSend.put("payPrice", getPrice(skuId));
                jingJsonSend.put("currencyCode", getCurrencyCode(skuId));
                //application
                jingJsonSend.put("validation", purchase.getOriginalJson());//信息参数
                jingJsonSend.put("sign", purchase.getSignature());//签名
                jingJsonSend.put("lg", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));

                String jstr = jingJsonSend.toString();
                final String finalUrl = url;
                handler.post(new CheckOrderRunable(mActivity, handler, finalUrl, jstr, new CheckOrderRunable.CheckOrderCallback() {
                    @Override
                    public void onSuccess(int code) {
                        // The code is stored and the purchase is consumed whatever its value; the
                        // consume listener then decides between success and failure.
                        checkOrderCode = code;
                        consume(purchase);//消耗物品
                    }

                    @Override
                    public void onFail() {
                        if (mParam != null) {
                            onPayFail("向发行公司服务器请求失败");

                        }
                        AQLogUtil.iT(TAG, "onFail 向发行公司服务器订单请求失败");
                    }
                }));
            } else {
                // A purchase without SKUs is reported as a failure and never consumed.
                onGooglePayFail("支付失败 sku is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered only on the first successful connection, so reconnects do not add a second
     * callback.
     */
    private void setActivityCallback() {
        AQSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onStart() {
                //监听应用进入前台，一般在应用从后台进入到前台时gp会对未消耗的物品进行补单。
                // 为防止重复触发意外情况，未进有游戏时，暂时不处理
                AQLogUtil.iT(TAG, "onStart");
                if (entergame) {
                    queryPurchase();
                }
            }

        });
    }

}
