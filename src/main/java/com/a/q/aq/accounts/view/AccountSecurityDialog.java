/*
 * Shows an account security panel with a title, a close icon and a delete-account entry. Tapping
 * that entry reads the stored login uid and token and asks CKAccountManager to open the account
 * deletion web dialog with them. It then attaches a DeleteAccountAndroidToJs bridge named logoff,
 * whose two callbacks close this dialog or finish the host activity.
 */
package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.q.aq.accounts.CKAccountManager;
import com.a.q.aq.accounts.base.AccountBaseDialog;
import com.a.q.aq.accounts.utils.DeleteAccountAndroidToJs;
import com.a.q.aq.accounts.utils.SPAccountUtils;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;

public class AccountSecurityDialog extends AccountBaseDialog {
    private static final String TAG = AccountSecurityDialog.class.getSimpleName();
    private TextView mTvTitle;
    private ImageView mIvClose;

    public AccountSecurityDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AQUniR.getLayoutId(mContext, "aq_dialog_account_account_security");
    }

    @Override
    protected void initView() {
        mIvClose = rootView.findViewById(AQUniR.getViewID(mContext, "iv_close"));
        mTvTitle = rootView.findViewById(AQUniR.getViewID(mContext, "tv_title_tip"));

        TextView tv_delete_account = rootView.findViewById(AQUniR.getViewID(mContext, "tv_delete_account"));

        String title = mContext.getString(AQUniR.getStringId(mContext, "account_account_security"));
        mTvTitle.setText(title);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_delete_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AQLogUtil.iT(TAG, "注销账号");
                openDeleteAccountWebDialog();
            }
        });
    }

    /**
     * Holds the most recently opened deletion dialog; it is replaced on each tap of the delete
     * entry.
     */
    private DeleteAccountWebViewDialog deleteAccount;

    private void openDeleteAccountWebDialog() {
        String loginUid = SPAccountUtils.getLoginUid(mContext);
        String token = SPAccountUtils.getToken(mContext);
        //注销账号页面
        deleteAccount = CKAccountManager.getInstance()
                .openDeleteAccountPage(mContext, loginUid, token);
        // The anonymous subclass ties the bridge's callbacks back to this dialog and its activity,
        // and it is passed along with the name logoff.
        deleteAccount.addJs(new DeleteAccountAndroidToJs(mContext, deleteAccount) {

            @Override
            public void dismissSuperDialog() {
                // Closes only this security dialog; the deletion dialog is a separate object and
                // is not dismissed by this call.
                AccountSecurityDialog.this.dismiss();
            }

            @Override
            public void afterLogoffClose() {
                // Finishes the host activity only when it exists and is not already finishing.
                if (AccountSecurityDialog.this.mContext != null && !AccountSecurityDialog.this.mContext.isFinishing()) {
                    AccountSecurityDialog.this.mContext.finish();
                }
            }
        }, "logoff");
    }
}
