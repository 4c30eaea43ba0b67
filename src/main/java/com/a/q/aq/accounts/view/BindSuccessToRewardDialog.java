/*
 * Dialog opened by BdAccountDialog after the account's first successful bind when bind rewards are
 * on; its confirm button only closes it.
 */
package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.a.q.aq.utils.AQUniR;

//引导绑定成功弹框，领取奖励
public class BindSuccessToRewardDialog extends Dialog {

    private Activity mContext;
    private Button mBtRewardConfirm;

    public BindSuccessToRewardDialog(Activity context) {
        // Uses the AccountLoginDialogStyle theme, looked up by name at run time.
        super(context, AQUniR.getStyleId(context, "AccountLoginDialogStyle"));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and button ids are resolved by resource name, as in the other account dialogs.
        setContentView(AQUniR.getLayoutId(mContext, "dialog_rewardtips"));
        mBtRewardConfirm = findViewById(
                AQUniR.getViewID(mContext, "bt_reward_confirm"));

        mBtRewardConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}
