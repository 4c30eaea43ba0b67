/*
 * Asks the user whether to bind the account before showing BdAccountDialog. Decline, close and
 * back each report onFinish(false) to the optional IBindCallback, then close. Confirming closes
 * without reporting, records the show-bind event and opens BdAccountDialog with the same callback,
 * which then reports the final result.
 */
package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.a.q.aq.accounts.constants.AccountConstants;
import com.a.q.aq.accounts.base.AccountBaseDialog;
import com.a.q.aq.accounts.callback.IBindCallback;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.net.SubmitEventUtil;

public class BdAccountTipsDialog extends AccountBaseDialog {
    private Button mBtBindTipsNo, mBtBindTipsOk;
    private ImageView mIvBindTipsClose;
    private IBindCallback iBindCallback;

    public BdAccountTipsDialog(Activity context) {
        super(context);
    }

    public BdAccountTipsDialog(Activity context, IBindCallback iBindCallback) {
        super(context);
        this.iBindCallback = iBindCallback;
    }

    @Override
    protected int getLayoutId() {
        return AQUniR.getLayoutId(mContext, "aq_dialog_account_bind_account_tips");
    }

    @Override
    protected void initView() {
        mBtBindTipsNo = rootView.findViewById(AQUniR.getViewID(mContext, "bt_bindtips_no"));
        mBtBindTipsOk = rootView.findViewById(AQUniR.getViewID(mContext, "bt_bindtips_ok"));
        mIvBindTipsClose = rootView.findViewById(AQUniR.getViewID(mContext, "iv_bindtips_close"));
        mBtBindTipsNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });

        mIvBindTipsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });

        mBtBindTipsOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No onFinish here: the callback is passed on so that BdAccountDialog reports the
                // result.
                dismiss();
                SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_SHOW_BIND);
                new BdAccountDialog(mContext, iBindCallback).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dialogDismiss();
    }

    /**
     * A null callback is allowed; the dialog still closes.
     */
    private void dialogDismiss() {
        if (iBindCallback != null) {
            iBindCallback.onFinish(false);
        }
        dismiss();
    }
}
