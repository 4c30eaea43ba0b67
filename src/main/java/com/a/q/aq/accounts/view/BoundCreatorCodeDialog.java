/*
 * Shows the code and its rule text from the CreatorCodeData passed in, and unbinds through
 * CreatorCodeManager with the stored login uid, token and login token. The dialog itself is the
 * unbind callback: success shows the message and closes, while failure shows it and stays open.
 */
package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.a.q.aq.accounts.base.AccountBaseDialog;
import com.a.q.aq.accounts.callback.CreatorCodeCallback;
import com.a.q.aq.accounts.domain.CreatorCodeData;
import com.a.q.aq.accounts.internal.CreatorCodeManager;
import com.a.q.aq.accounts.utils.SPAccountUtils;
import com.a.q.aq.utils.AQUniR;

/**
 * Shows the creator code already bound, with its rules, and unbinds it.
 */
public class BoundCreatorCodeDialog extends AccountBaseDialog implements View.OnClickListener, CreatorCodeCallback<String> {

    /**
     * Supplied by the caller and read in initView; it must not be null there.
     */
    private final CreatorCodeData mData;

    public BoundCreatorCodeDialog(Activity context, CreatorCodeData data) {
        super(context);
        mData = data;
    }

    @Override
    protected int getLayoutId() {
        return AQUniR.getLayoutId(mContext, "aq_dialog_bound_creator_code");
    }

    @Override
    protected void initView() {
        ((TextView) rootView.findViewById(AQUniR.getViewID(mContext, "tv_bound_creator_code"))).setText(mData.creatorCode);
        ((TextView) rootView.findViewById(AQUniR.getViewID(mContext, "tv_bound_creator_code_rules"))).setText(mData.ruleMessage);
        rootView.findViewById(AQUniR.getViewID(mContext, "iv_bound_creator_code_close")).setOnClickListener(this);
        rootView.findViewById(AQUniR.getViewID(mContext, "bt_creator_code_unbind")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AQUniR.getViewID(mContext, "bt_creator_code_unbind")) {
            // The three stored values identify the session; the result comes back to success or
            // fail.
            CreatorCodeManager.getInstance(mContext).unBind(SPAccountUtils.getLoginUid(mContext),
                    SPAccountUtils.getToken(mContext), SPAccountUtils.getLoginToken(mContext), this);
        } else {
            // The only other view with this listener is the close icon.
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void success(String msg) {
        showToast(msg);
        dismiss();
    }

    @Override
    public void fail(String code, String msg) {
        showToast(msg);
    }

    private void showToast(String msg) {
        // Empty messages are skipped, so no blank toast appears.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
