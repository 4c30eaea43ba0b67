/*
 * Routes a game's payment request to the loaded pay plugin on the main thread, or to a test dialog
 * when debug mode is on or no plugin is loaded. init must run first to load the plugin; without
 * it, every pay falls back to the simulated result dialog. The class also keeps the last pay
 * parameters and the currency and point listeners for other code to read.
 */
package com.a.q.aq.plugins;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.a.q.aq.constants.Constants;
import com.a.q.aq.domain.AQPayParams;
import com.a.q.aq.domain.AQPayResult;
import com.a.q.aq.domain.AQSDKParams;
import com.a.q.aq.event.AQEventTool;
import com.a.q.aq.factory.SDKPluginFactory;
import com.a.q.aq.interfaces.ICurrencyListener;
import com.a.q.aq.interfaces.IPay;
import com.a.q.aq.utils.AQGameState;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.net.SubmitEventUtil;
import com.a.q.aq.view.TePayDialog;

import org.json.JSONObject;

public class AQPay {
	private static final String TAG = AQPay.class.getSimpleName();
	/**
	 * Null until init runs, and it stays null if the factory returns none; pay then shows the
	 * simulated dialog.
	 */
	private IPay payPlugin;
	private ICurrencyListener currencyListener;
	private AQPayParams payParams;
	private static AQPay instance;
	private ObtainPointListener obtainPointListener;

	private AQPay() {
	}

	public static AQPay getInstance() {
		if (instance == null) {
			instance = new AQPay();
		}
		return instance;
	}

	public void init() {
		payPlugin = (IPay) SDKPluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_PAY);
	}

	/**
	 * payParams is set before posting; the runnable pays the data it was given, so a later pay or
	 * setPayParams before it runs does not change which order is paid.
	 */
	public void pay(final AQPayParams data) {
		AQLogUtil.iT(TAG, "支付接口被游戏调用" + data.getProductId());
		try {
			payParams = data;

			AQSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// Debug mode takes precedence over a loaded plugin and shows TePayDialog
					// instead.
					if (AQSDKParams.isCpDebug() == 1) {
						AQLogUtil.iT(TAG, "测试环境：" + data.getProductId());
						new TePayDialog(AQSDK.getInstance().getContext(), data).show();
						return;
					}

					if (payPlugin == null) {
						chePayResultTest(data);
						return;
					}
					// Records the pay event and sets the game state before handing over, so a
					// crash report taken during payment shows "pay".
					SubmitEventUtil.submitOrSaveData(AQEventTool.EventType.TYPE_PAY_OL, Constants.PAYTYPE_CHANNEL, data.getProductId());
					AQGameState.gameLastState = "pay";
					payPlugin.pay(data);
				}
			});

		} catch (Exception e) {
			AQLogUtil.iT(TAG, "支付异常:" + String.valueOf(e));
		}
	}

	/**
	 * Shows the order details and lets the tester pick the result; the dialog cannot be cancelled,
	 * so one of its two buttons must be pressed.
	 */
	private void chePayResultTest(final AQPayParams data) {
		AQLogUtil.iT(TAG, "cheYXPayResultTest" + data.getProductId());

		new AlertDialog.Builder(AQSDK.getInstance().getContext())
				.setMessage(AQSDK.getInstance().getContext().getResources().getString(AQUniR
						.getStringId("strings_pay_tips"))
						+ "\nproductId = " + data.getProductId() + ";\n" + "price=" + data.getPrice() + ";\n" +
						"productName=" + data.getProductName() + ";\n" +
						"Currency=" + data.getCurrency() + ";\n" +
						"Extension=" + data.getExtension() + ";\n" +
						"getPayNotifyUrl=" + data.getPayNotifyUrl())
				.setNegativeButton(AQSDK.getInstance().getContext().getResources().getString(AQUniR
						.getStringId("strings_success_tips")), new DialogInterface.OnClickListener() {

					// The button labelled with the success text reports a result that carries only
					// the product id and name.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AQPayResult payResult = new AQPayResult();
						payResult.setProductID(data.getProductId());
						payResult.setProductName(data.getProductName());
						AQSDK.getInstance().onPayResult(payResult);
						showTip("");
					}
				}).setPositiveButton(AQSDK.getInstance().getContext().getResources().getString(AQUniR
				.getStringId("strings_fail_tips")), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Reports failure with code 11 and the fail text.
						AQSDK.getInstance().onResult(11, AQSDK.getInstance().getContext()
								.getResources().getString(AQUniR.getStringId("strings_fail_tips")));
					}
				}).setCancelable(false).create().show();
	}

	/**
	 * The argument is not used; the toast always shows the success text.
	 */
	private void showTip(String error) {
		Toast.makeText(AQSDK.getInstance().getContext(), AQSDK.getInstance().getContext().getResources()
						.getString(AQUniR.getStringId("strings_success_tips")),
				Toast.LENGTH_SHORT).show();
	}

	public AQPayParams getPayParams() {
		return payParams;
	}

	public void setPayParams(AQPayParams payParams) {
		this.payParams = payParams;
	}

	/**
	 * Forwards only when both the listener and the response are set; otherwise it only logs.
	 */
	public void onCurrencySuccess(JSONObject response) {
		if (currencyListener != null && response != null) {
			currencyListener.onCurrencySuccess(response);
		} else {
			AQLogUtil.iT(TAG, "ICurrencyListener is null ,please setCurrencyListener");
		}
	}

	public void setCurrencyListener(ICurrencyListener currencyListener) {
		this.currencyListener = currencyListener;
	}

	public ICurrencyListener getCurrencyListener() {
		return currencyListener;
	}

	/**
	 * In the code shown, the point listener is only stored and returned.
	 */
	public interface ObtainPointListener {
		void obtainPoint();
	}

	public ObtainPointListener getObtainPointListener() {
		return obtainPointListener;
	}

	public void setObtainPointListener(ObtainPointListener obtainPointListener) {
		this.obtainPointListener = obtainPointListener;
	}

}
