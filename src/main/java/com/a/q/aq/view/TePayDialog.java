/*
 * Shows the product id, name, price and currency of a pending purchase and answers it from one of
 * two buttons. A success goes to AQSDK.onPayResult and a failure goes to AQSDK.onResult.
 */
package com.a.q.aq.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.q.aq.domain.AQPayParams;
import com.a.q.aq.domain.AQPayResult;
import com.a.q.aq.plugins.AQSDK;

/**
 * Debug mode (isCpDebug=1): shows the purchase and lets the tester answer it as paid or failed.
 */
public class TePayDialog extends Dialog {

    private final AQPayParams params;

    public TePayDialog(Activity context, AQPayParams params) {
        super(context);
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("测试支付");
        // The dialog cannot be cancelled, so it closes only through one of the two buttons and the
        // purchase always gets an answer.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView info = new TextView(getContext());
        info.setText("productId=" + params.getProductId() + "\nproductName=" + params.getProductName()
                + "\nprice=" + params.getPrice() + " " + params.getCurrency());
        Button paid = new Button(getContext());
        paid.setText("支付成功");
        Button failed = new Button(getContext());
        failed.setText("支付失败");
        layout.addView(info);
        layout.addView(paid);
        layout.addView(failed);
        setContentView(layout);
        paid.setOnClickListener(v -> {
            // The result copies the id, name and price from the request, and the dialog is
            // dismissed before the SDK is told.
            AQPayResult result = new AQPayResult();
            result.setProductID(params.getProductId());
            result.setProductName(params.getProductName());
            result.setPrice(params.getPrice());
            dismiss();
            AQSDK.getInstance().onPayResult(result);
        });
        failed.setOnClickListener(v -> {
            dismiss();
            // A failure goes out as code 11 with a message, not as a pay result.
            AQSDK.getInstance().onResult(11, "测试支付失败");
        });
    }
}
