/*
 * Shows a tip text passed in by the caller in a dialog with one OK button. The text is set once,
 * when the dialog is first created, and the dialog uses the same style as the account screens.
 */
package com.a.q.aq;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.a.q.aq.utils.AQUniR;

/**
 * Tells the user the monthly purchase limit of their age that this purchase would pass.
 */
public class AgeTipDialog extends Dialog {

    private final Activity activity;
    private final String tip;

    public AgeTipDialog(Activity activity, String tip) {
        super(activity, AQUniR.getStyleId(activity, "AccountLoginDialogStyle"));
        this.activity = activity;
        this.tip = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AQUniR.getLayoutId(activity, "dialog_age_tip"));
        ((TextView) findViewById(AQUniR.getViewID(activity, "tv_age_tip"))).setText(tip);
        // The OK button only dismisses the dialog and reports nothing back. Unlike AgeDialog, this
        // dialog does not call setCancelable(false).
        findViewById(AQUniR.getViewID(activity, "bt_age_tip_ok")).setOnClickListener(v -> dismiss());
    }
}
