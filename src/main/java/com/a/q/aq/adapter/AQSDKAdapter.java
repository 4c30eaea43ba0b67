/*
 * Abstract base for channel SDK adapters that turns channel outcomes into SDK-wide callbacks,
 * analytics events and saved payment state. Login goes through loginToSdkServer, which starts a
 * LoginHttpAsyncTask. That task ends either in onLoginResult plus the onLoginSuccess hooks, or in
 * a failure result with code 5. Orders are fetched by GetOrderHttpAsyncTask, which flattens a
 * successful response into a map for the overridable parseOrderInfo. On failure it notifies the
 * task's third-party callback if one was given, and otherwise reports result code 11.
 */
package com.a.q.aq.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.a.q.aq.constants.Constants;
import com.a.q.aq.domain.AQLoginResult;
import com.a.q.aq.domain.AQPayParams;
import com.a.q.aq.domain.AQPayResult;
import com.a.q.aq.domain.AQRequestBean;
import com.a.q.aq.domain.AQSDKParams;
import com.a.q.aq.domain.ReloInfoData;
import com.a.q.aq.event.AQEventTool;
import com.a.q.aq.interfaces.IAQSDK;
import com.a.q.aq.interfaces.IExitListener;
import com.a.q.aq.interfaces.ThirdPay;
import com.a.q.aq.plugins.AQAppEvents;
import com.a.q.aq.plugins.AQClient;
import com.a.q.aq.plugins.AQPay;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQGameState;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.SDKCommonUtil;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.a.q.aq.utils.net.AQHttpAsyncTask;
import com.a.q.aq.utils.net.AQRequestParamUtil;
import com.a.q.aq.utils.net.SubmitEventUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AQSDKAdapter implements IAQSDK {

    private static final String TAG = AQSDKAdapter.class.getSimpleName();

    @Override
    public void initSDK(Activity activity, AQSDKParams sdkParams, JSONObject locationInfo) {

    }

    @Override
    public void submitExtraData(ReloInfoData reloInfoData) {

    }

    /**
     * Empty hook. The two-argument overload delegates here, so a subclass can override either
     * form.
     */
    protected void onLoginSuccess() {

    }

    /**
     * Called by LoginHttpAsyncTask after the user ID is cached and onLoginResult has run. This
     * default ignores the ID and token.
     */
    protected void onLoginSuccess(String userID ,String token) {
        onLoginSuccess();
    }


    protected void onLoginFail(String msg) {
        // The cancel event is submitted with the raw message, including null. Only after that does
        // the fallback text replace a null message for the result callback.
        SubmitEventUtil.submitOrSaveData(null, AQEventTool.EventType.TYPE_CHANNEL_LOGIN_CANCEL, null, null,msg, null);

        if(msg == null) msg ="登录失败";

        AQSDK.getInstance().onResult(5,msg);
    }

    /**
     * 向sdk服务器发送登录请求
     *
     * @param jsonData
     * @param context
     */
    protected void loginToSdkServer(JSONObject jsonData ,final Context context, String payType) {
        // The task constructor used here also submits the login-start event, so each call records
        // one login attempt before the request runs.
        AQRequestBean aqRequestBean = AQRequestParamUtil.getLoginRequestBean(payType ,jsonData);

        LoginHttpAsyncTask loginHttpAsyncTask = new LoginHttpAsyncTask(context);

        loginHttpAsyncTask.execute(aqRequestBean);
    }

    @Override
    public void pay(final AQPayParams payParams) {
    }

    /** * 解析订单信息hashmap，回调支付结果 */
    public void parseOrderInfo(AQRequestBean aqRequestBean, HashMap<String, String> orderHashMap){
    }

    @Override
    public void login() {
    }

    @Override
    public void exit(IExitListener listener) {

    }

    /**
     * 支付成功
     */
    protected void onPaySuccess(final AQPayParams payParams) {
        AQGameState.gameLastState = "play";

        // Defaulting an empty pay SDK to the channel type must happen before the parseInt below,
        // because Integer.parseInt on an empty string throws NumberFormatException.
        if(TextUtils.isEmpty(payParams.getPaySdk())) payParams.setPaySdk(Integer.toString(Constants.PAYTYPE_CHANNEL));

        SubmitEventUtil.submitOrSaveData(null, AQEventTool.EventType.TYPE_PAY_OL_SUC, payParams.getPaySdk(), null, null, payParams.getProductId());
        AQAppEvents.getInstance().paySucess(payParams);

        final AQPayResult aqPayResult = new AQPayResult();

        aqPayResult.setProductID(payParams.getProductId());
        aqPayResult.setPaySdkType(Integer.parseInt(payParams.getPaySdk()));
        aqPayResult.setPrice(payParams.getPrice());
        aqPayResult.setProductName(payParams.getProductName());

        // The pay result callback and the bind-tip check are handed to runOnMainThread rather than
        // run directly by this method.
        AQSDK.getInstance().runOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        AQSDK.getInstance().onPayResult(aqPayResult);

                        // A stored bindstate of 0 or less, including the default when the key was
                        // never written, marks the account as unbound. In that case the tip flag
                        // is saved and the bind tips are shown.
                        if (SPStoreUtil.getLong(AQSDK.getInstance().getApplication(), "bindstate", 0L) <= 0L)
                        {//账号绑定
                            SPStoreUtil.setBoolean(AQSDK.getInstance().getApplication(), "isShowBindTips", true);
                            AQClient.getInstance().showBindAccountTips();
                        }}});
    }

    /**
     * 支付失败
     */
    protected void onPayFail(String msg) {
        // This overload resets the game state and submits a cancel event with the channel pay
        // type. The two-argument overload below does neither and only reports the failure with the
        // given params.
        AQGameState.gameLastState = "play";

        SubmitEventUtil.submitOrSaveData(null, AQEventTool.EventType.TYPE_PAY_OL_CANCEL, Integer.toString(Constants.PAYTYPE_CHANNEL), null, msg, null);

        AQSDK.getInstance().onResult(11, msg);
        AQAppEvents.getInstance().payFail( null);
    }

    /**
     * 支付失败2
     */
    protected void onPayFail(AQPayParams payParams, String msg) {
        AQSDK.getInstance().onResult(11, msg);
        AQAppEvents.getInstance().payFail(payParams);
    }

    /**
     * 获取订单失败
     */
    protected void getOrderFail(AQRequestBean aqRequestBean, int resCode, String errMsg, Context context, ThirdPay.Callback thirdPayCallback) {
        //desc:统计获取订单失败事件
        SubmitEventUtil.submitOrSaveData(null, 404, null, String.valueOf(resCode), errMsg + "_server", aqRequestBean.getParam("payType") + "");

        // The server message is always shown as a toast. The failure then goes either to the
        // third-party callback or, when none was given, to the SDK result with code 11, never to
        // both.
        Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
        if (thirdPayCallback != null) {
            AQLogUtil.iT("GetOrderHttpAsyncTask", "thirdPayCallback.onPayFailed() - get order fail ");
            thirdPayCallback.onPayFailed();
        } else {
            AQSDK.getInstance().onResult(11, "获取订单失败");
        }
    }

    /**
     * 请求服务器支付下单接口，利用已有的支付及sdk接口根据服务器返回的参数去调用
     */
    public class GetOrderHttpAsyncTask extends AQHttpAsyncTask<JSONObject> {
        /**
         * 请求参数
         */
        AQRequestBean requestBean = null;

        /**
         * Optional. When set, it receives every failure from this task in place of the SDK result
         * callback.
         */
        private ThirdPay.Callback thirdPayCallback;

        public GetOrderHttpAsyncTask(Context context, AQRequestBean aqRequestBean) {
            super(context, true, true);
            requestBean = aqRequestBean;
        }

        public GetOrderHttpAsyncTask(Context context, AQRequestBean aqRequestBean, ThirdPay.Callback thirdPayCallback) {
            super(context, true, true);
            requestBean = aqRequestBean;
            this.thirdPayCallback = thirdPayCallback;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // A null response is reported as a network error. The event remark is the request's
            // "e" parameter, so a missing parameter is sent as the text null.
            if (jsonObject == null) {
                if (thirdPayCallback != null) {
                    AQLogUtil.iT("GetOrderHttpAsyncTask", "thirdPayCallback.onPayFailed() - get order fail ");
                    thirdPayCallback.onPayFailed();
                } else {
                    AQSDK.getInstance().onResult(11, "网络异常");
                }
                String remark = requestBean.getParam("e") + "";
                SubmitEventUtil.submitOrSaveData(null, 404, null, "-1", "网络异常_server", remark);
                return;
            }
            try {
                int resultCode = jsonObject.getInt("resultCode");
                // A nonzero resultCode is handled by getOrderFail with the server's message. The
                // added empty string turns a null result into text, and optString already gives an
                // empty string when errMsg is absent.
                if (resultCode != 0) {
                    String errorMsg = jsonObject.optString("errMsg") + "";
                    int resCode = resultCode;
                    Context context = mContext;
                    ThirdPay.Callback thirdPayCallback = this.thirdPayCallback;
                    getOrderFail(requestBean, resCode, errorMsg, context, thirdPayCallback);
                    return;
                }

                // From here on, the response's "a" object replaces the whole response.
                jsonObject = jsonObject.getJSONObject("a");
                // optString returns an empty string for a missing key, so the pay params can
                // receive an empty order ID. They are only updated when AQPay currently holds
                // params.
                String orderId = jsonObject.optString("ab");
                if (orderId != null && AQPay.getInstance().getPayParams() != null)
                    AQPay.getInstance().getPayParams().setOrderID(orderId);

                //上报获取订单成功事件
                String s=requestBean.getParam("e") + "";
                // The remark is parsed only when it has one to nine digits, which always fits in
                // an int. For example, "123" becomes 123, while "", "null" or the ten-digit
                // "1234567890" give null, and then no success event is submitted.
                Integer mRemark=s.matches("\\d{1,9}")?Integer.parseInt(s):null;

                if (mRemark != null)
                    SubmitEventUtil.submitOrSaveData(401,
                        mRemark.intValue(),
                        (String) requestBean.getParam("f"));

                // All fields of the "a" object are copied into the map passed to parseOrderInfo.
                HashMap<String, String> orderInfoMap = SDKCommonUtil.parseJson2Map(jsonObject, new HashMap<String, String>(20));

                //服务器返回的结果处理
                parseOrderInfo(requestBean, orderInfoMap);
            } catch (JSONException e) {
                // A missing resultCode or "a" object ends up here and follows the same
                // callback-or-result routing as the other failures.
                if (thirdPayCallback != null) {
                    thirdPayCallback.onPayFailed();
                } else {
                    AQSDK.getInstance().onResult(11, "订单解析异常");
                }
                SubmitEventUtil.submitOrSaveData(null, 404, null, null, "订单解析异常_server", requestBean.getParam("e") + "");
                e.printStackTrace();
            }
        }
    }

    protected class LoginHttpAsyncTask extends AQHttpAsyncTask<JSONObject> {
        private Context context;

        public LoginHttpAsyncTask(Context context) {
            super(context);
            this.context = context;

            // Because the login-start event is submitted in the constructor, it is recorded when
            // the task is created, even if execute is never called.
            SubmitEventUtil.submitOrSaveData(AQEventTool.EventType.TYPE_LOGIN);
        }

        // 控制是否上报开始登录事件
        public LoginHttpAsyncTask(Context context, boolean toastAble) {
            super(context);
            this.context = context;

            if (toastAble)
                SubmitEventUtil.submitOrSaveData(AQEventTool.EventType.TYPE_LOGIN);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            if (jsonObject == null) {
                // With no JSON returned, the user sees the network error string and the game
                // receives result code 5.
                Toast.makeText(context, context.getResources().getString(AQUniR.getStringId("strings_common_network_err")), Toast.LENGTH_SHORT).show();
                AQSDK.getInstance().onResult(5, "网络异常");
                SubmitEventUtil.submitOrSaveData(null, AQEventTool.EventType.TYPE_LOGIN_FAIL, null, "-1", "网络异常", null);
                return;
            }

            AQLogUtil.iT(AQSDKAdapter.TAG, "登录返回的result " + jsonObject.toString());
            try {
                //result为0，调用登录接口。
                int resultCode = jsonObject.getInt("resultCode");
                if (resultCode != 0) {
                    // getString throws when errMsg is absent, so such a response is reported by
                    // the catch block as a parse error instead.
                    String errorMsg = jsonObject.getString("errMsg");
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                    AQSDK.getInstance().onResult(5, errorMsg);
                    SubmitEventUtil.submitOrSaveData(null, AQEventTool.EventType.TYPE_LOGIN_FAIL, null, resultCode + "", errorMsg, null);
                    return;
                }
                //解析data内部数据
                JSONObject dataObject = jsonObject.optJSONObject("a");
                String userId = dataObject.optString("aa");
                String token = dataObject.optString("ab");

                //ID缓存文件
                if (!SPStoreUtil.setStringForResult(context,"USER_ID",userId)) {
                    AQLogUtil.iT(TAG, "账号缓存失败");
                    onLoginFail("账号缓存失败_登陆失败");
                    return;
                }

                //登录成功
                AQLoginResult aqLoginResult = new AQLoginResult(userId,
                        AQSDK.getInstance().getCurrChannel() + "",
                        token,
                        AQSDK.getInstance().getSDKAppID() + "");

                // onLoginResult runs before the onLoginSuccess hook and the success event, so
                // subclasses run after the game has already been notified.
                AQSDK.getInstance().onLoginResult(aqLoginResult);
                onLoginSuccess(userId, token);
                SubmitEventUtil.submitOrSaveData(AQEventTool.EventType.TYPE_LOGIN_SUC);
            } catch (JSONException e) {
                SubmitEventUtil.submitOrSaveData(null, AQEventTool.EventType.TYPE_LOGIN_FAIL, null, "-1", "数据解析异常", null);
                AQSDK.getInstance().onResult(5, "数据解析异常");
                e.printStackTrace();
            }
        }

    }
}
