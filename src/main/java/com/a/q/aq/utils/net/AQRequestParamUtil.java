/*
 * Every builder starts from getBaseBean, which sets the apiUrl, the shared keys a to d and j, and
 * payType. Each builder then adds its own fields. The login request wraps the caller's JSON as
 * "data". The order request adds product, price, currency, extension and notify URL.
 */
package com.a.q.aq.utils.net;

import com.a.q.aq.domain.AQPayParams;
import com.a.q.aq.domain.AQRequestBean;
import com.a.q.aq.plugins.AQClient;
import com.a.q.aq.plugins.AQSDK;

import org.json.JSONObject;

/**
 * Builds the requests to the SDK server. Every bean carries the app, sub app, channel, device and
 * user ("j", "un" before login); "e" is the pay type and "f" the product.
 */
public class AQRequestParamUtil {

    private static AQRequestBean getBaseBean(String apiUrl, String payType) {
        AQRequestBean bean = new AQRequestBean();
        bean.setApiUrl(apiUrl);
        bean.addParam("a", AQSDK.getInstance().getSDKAppID() + "");
        bean.addParam("b", AQSDK.getInstance().getSubSDKAppId() + "");
        bean.addParam("c", AQSDK.getInstance().getCurrChannel() + "");
        bean.addParam("d", AQSDK.getInstance().getAID());
        bean.addParam("j", AQClient.getUserId());
        bean.addParam("payType", payType);
        return bean;
    }

    public static AQRequestBean getLoginRequestBean(String payType, JSONObject data) {
        AQRequestBean bean = getBaseBean(AQSDK.getInstance().getOLHost() + "/z/1", payType);
        bean.addParam("data", data);
        return bean;
    }

    /**
     * Order request: OL_HOST/z/2/sdkName/version/.
     */
    public static AQRequestBean getPayRequesBeanBySdkName(String sdkName, String version, int payType, AQPayParams params) {
        AQRequestBean bean = getBaseBean(AQSDK.getInstance().getOLHost() + "/z/2/" + sdkName + "/" + version + "/", payType + "");
        // The pay type is sent twice, as "payType" and as "e", both as text.
        bean.addParam("e", payType + "");
        bean.addParam("f", params.getProductId());
        bean.addParam("g", params.getProductName());
        bean.addParam("h", params.getPrice());
        bean.addParam("i", params.getCurrency());
        bean.addParam("k", params.getExtension());
        bean.addParam("l", params.getPayNotifyUrl());
        // The age key is left out when the range is 0 or less; for example, 0 sends no age key at
        // all.
        if (params.getAgeRange() > 0) {
            bean.addParam("age", params.getAgeRange());
        }
        return bean;
    }
}
