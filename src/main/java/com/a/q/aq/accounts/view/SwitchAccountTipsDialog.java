/*
 * Shows a prompt that lets the player either bind the current account or log out to switch
 * account; when isForcedBind is true the switch button is hidden, which leaves bind and close.
 * Each button reports to an optional ILogoutTipsListener, given through setListener, and then
 * dismisses the dialog.
 */
package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.a.q.aq.accounts.constants.AccountConstants;
import com.a.q.aq.accounts.base.AccountBaseDialog;
import com.a.q.aq.accounts.utils.SPAccountUtils;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.a.q.aq.utils.net.SubmitEventUtil;

public class SwitchAccountTipsDialog extends AccountBaseDialog {


    private Button mBtSwitchTipsSwitch;
    private Button mBtSwitchTipsBind;
    /**
     * Defaults to true, but the one constructor always overwrites it.
     */
    private boolean isForcedBind = true;//是否强制绑定
    private ImageView ivAccountClose;
    private ILogoutTipsListener mListener;

    public SwitchAccountTipsDialog(Activity context, boolean isForcedBind) {
        super(context);
        this.isForcedBind = isForcedBind;
    }

    @Override
    protected int getLayoutId() {
        return AQUniR.getLayoutId(mContext, "aq_dialog_account_switch_tips");
    }

    @Override
    protected void initView() {
        mBtSwitchTipsSwitch = rootView.findViewById(AQUniR.getViewID(mContext, "bt_switch_tips_switch"));
        mBtSwitchTipsBind = rootView.findViewById(AQUniR.getViewID(mContext, "bt_switch_tips_bind"));
        ivAccountClose = rootView.findViewById(AQUniR.getViewID(mContext, "ivAccountClose"));

        mBtSwitchTipsSwitch.setVisibility(isForcedBind ? View.GONE : View.VISIBLE);

        mBtSwitchTipsSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out marks isLogoutSucc true and resets the stored bind state to 0 before
                // telling AQSDK, so both preferences are already written when the SDK's logout
                // handling and the listener run.
                SPStoreUtil.setBoolean(mContext, "isLogoutSucc", true);
                SPAccountUtils.setBindState(mContext, 0L);

                AQSDK.getInstance().onLogout();
                if (mListener != null) {
                    mListener.onLogout();
                }
                dismiss();
            }
        });
        mBtSwitchTipsBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens BdAccountDialog before dismissing this one, and records a show-bind event.
                new BdAccountDialog(mContext).show();
                if (mListener != null) {
                    mListener.onBind();
                }
                SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_SHOW_BIND);
                dismiss();
            }
        });
        ivAccountClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClosed();
                }
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back dismisses without notifying the listener, whereas the close icon calls onClosed
        // first.
        super.onBackPressed();
        dismiss();
    }

    public interface ILogoutTipsListener {
        void onLogout();

        void onBind();

        void onClosed();
    }

    public ILogoutTipsListener getListener() {
        return mListener;
    }

    public void setListener(ILogoutTipsListener listener) {
        this.mListener = listener;
    }


}
