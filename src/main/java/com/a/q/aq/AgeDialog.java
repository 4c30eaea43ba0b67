package com.a.q.aq;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.a.q.aq.domain.AQPayParams;
import com.a.q.aq.utils.AQUniR;

/**
 * Asked when the order server does not know the user's age (order codes 3020/3021): the user
 * picks an age range and the same purchase is ordered again carrying it (1 under 16, 2 from 16 to
 * 19, 3 from 20). Closing it fails the purchase.
 */
public class AgeDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final AQPayParams params;

    public AgeDialog(Activity activity, AQPayParams params) {
        super(activity, AQUniR.getStyleId(activity, "AccountLoginDialogStyle"));
        this.activity = activity;
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AQUniR.getLayoutId(activity, "dialog_age"));
        setCancelable(false);
        for (String id : new String[]{"bt_age_under_16", "bt_age_16_to_19", "bt_age_20_over", "bt_age_close"}) {
            findViewById(AQUniR.getViewID(activity, id)).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        dismiss();
        int id = view.getId();
        if (id == AQUniR.getViewID(activity, "bt_age_close")) {
            GooglePlaySDK.getInstance().onGooglePayFail(activity.getString(AQUniR.getStringId(activity, "pay_age_not_given")));
            return;
        }
        params.setAgeRange(id == AQUniR.getViewID(activity, "bt_age_under_16") ? 1 : id == AQUniR.getViewID(activity, "bt_age_16_to_19") ? 2 : 3);
        GooglePlaySDK.getInstance().pay(params);
    }
}
