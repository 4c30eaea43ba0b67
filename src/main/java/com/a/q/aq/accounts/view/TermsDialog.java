/*
 * Shows the service and privacy terms, with each link row opening its URL in a web view. Of its
 * own handlers, only the agree button closes the dialog: it checks the box, passes this dialog to
 * the OnAgreeClickListener, cancels the dialog and records event 1121. Disagreeing or pressing
 * back unchecks the box and shows a tip while the dialog stays open. Showing the dialog records
 * event 1120, and disagreeing records 1122.
 */
package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.a.q.aq.accounts.base.AccountBaseDialog;
import com.a.q.aq.accounts.utils.AQCommonUtils;
import com.a.q.aq.plugins.AQClient;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.net.SubmitEventUtil;

public class TermsDialog extends AccountBaseDialog {

    private static final String TAG = TermsDialog.class.getSimpleName();
    private LinearLayout mLlTermsUser;//游戏服务协议
    private LinearLayout mLlTermsPrivacy;//隐私政策

    private String mServiceUrl;
    private String mPrivacyUrl;
    private Button mBtTermsDisagree;//不同意
    private Button mBtTermsAgree;//同意
    private CheckBox mCbTerms;//勾选同意

    public TermsDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AQUniR.getLayoutId(mContext, "aq_dialog_account_user_agreement");
    }

    @Override
    protected void initView() {
        // URLs come from string resources and are logged; an empty one hides its link row below.
        mServiceUrl = mContext.getResources().getString(AQUniR.getStringId(mContext, "service_url"));
        mPrivacyUrl = mContext.getResources().getString(AQUniR.getStringId(mContext, "privacy_url"));
        AQLogUtil.iT(TAG, "service_url:" + mServiceUrl);
        AQLogUtil.iT(TAG, "privacy_url:" + mPrivacyUrl);

        mLlTermsUser = rootView.findViewById(AQUniR.getViewID(mContext, "ll_terms_user"));
        mLlTermsPrivacy = rootView.findViewById(AQUniR.getViewID(mContext, "ll_terms_privacy"));
        mBtTermsDisagree = rootView.findViewById(AQUniR.getViewID(mContext, "bt_terms_disagree"));
        mBtTermsAgree = rootView.findViewById(AQUniR.getViewID(mContext, "bt_terms_agree"));
        mCbTerms = rootView.findViewById(AQUniR.getViewID(mContext, "cb_terms"));

        mLlTermsUser.setVisibility(TextUtils.isEmpty(mServiceUrl) ? View.GONE : View.VISIBLE);
        mLlTermsPrivacy.setVisibility(TextUtils.isEmpty(mPrivacyUrl) ? View.GONE : View.VISIBLE);

        mLlTermsUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the converted URL back into the field, so later clicks pass the already
                // converted value to getRealUrl again.
                mServiceUrl = AQCommonUtils.getRealUrl(mContext, mServiceUrl);
                AQClient.getInstance().showWV(mContext, mServiceUrl);
            }
        });
        mLlTermsPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPrivacyUrl = AQCommonUtils.getRealUrl(mContext, mPrivacyUrl);
                AQClient.getInstance().showWV(mContext, mPrivacyUrl);
            }
        });

        mBtTermsDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCbTerms.setChecked(false);
                int id = AQUniR.getStringId(mContext, "account_terms_click_disagree_tips");
                String text = mContext.getString(id);
                Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
                SubmitEventUtil.submitOrSaveData(1122);
            }
        });

        mBtTermsAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on agree does nothing: the box stays as it was and
                // the dialog remains open.
                if (onAgreeClickListener != null) {
                    mCbTerms.setChecked(true);
                    onAgreeClickListener.onAgree(TermsDialog.this);
                    // cancel() comes after onAgree, so the dialog is still showing while the
                    // listener runs.
                    cancel();
                    SubmitEventUtil.submitOrSaveData(1121);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        SubmitEventUtil.submitOrSaveData(1120);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so back never closes the dialog; it repeats the
        // disagree handling except for the 1122 event.
        mCbTerms.setChecked(false);
        int id = AQUniR.getStringId(mContext, "account_terms_click_disagree_tips");
        String text = mContext.getString(id);
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Set through setOnAgreeClickListener and null until then, which leaves the agree button
     * inert.
     */
    private OnAgreeClickListener onAgreeClickListener;

    public void setOnAgreeClickListener(OnAgreeClickListener onAgreeClickListener) {
        this.onAgreeClickListener = onAgreeClickListener;
    }

    public interface OnAgreeClickListener {
        void onAgree(Dialog dialog);
    }

}
