/*
 * Asks the player whether to bind the current account or log in to another, with a close icon to
 * back out. Binding closes this dialog, sends the bind-screen event and opens BdAccountDialog with
 * the same IBindCallback. Logging in closes it and asks AQAccountCenter to show the login screen.
 * Only the close icon reports to the callback, with onFinish(false).
 */
package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.a.q.aq.accounts.constants.AccountConstants;
import com.a.q.aq.accounts.AQAccountCenter;
import com.a.q.aq.accounts.base.AccountBaseDialog;
import com.a.q.aq.accounts.callback.IBindCallback;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.net.SubmitEventUtil;

/**
 * 登录或者绑定提示界面
 */
public class LoginOrBindTipsDialog extends AccountBaseDialog implements View.OnClickListener{

    private ImageView mIvLoginBindClose;
    private Button mBtLoginBindNo;
    private Button mBtLoginBindOk;
    /**
     * Null when the single-argument constructor is used. In that case dialogDismiss only closes
     * the dialog, and goBind passes the null on to BdAccountDialog.
     */
    private IBindCallback iBindCallback;

    public LoginOrBindTipsDialog(Activity activity) {
        super(activity);
    }

    public LoginOrBindTipsDialog(Activity activity, IBindCallback iBindCallback) {
        super(activity);
        this.iBindCallback = iBindCallback;

    }

    @Override
    protected int getLayoutId() {
        return AQUniR.getLayoutId(mContext, "aq_dialog_account_login_or_bind");
    }

    @Override
    protected void initView() {
        mIvLoginBindClose = rootView.findViewById(AQUniR.getViewID(mContext, "iv_login_bind_close"));
        mBtLoginBindNo = rootView.findViewById(AQUniR.getViewID(mContext, "bt_login_bind_no"));
        mBtLoginBindOk = rootView.findViewById(AQUniR.getViewID(mContext, "bt_login_bind_ok"));

        mIvLoginBindClose.setOnClickListener(this);
        mBtLoginBindNo.setOnClickListener(this);
        mBtLoginBindOk.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if(id == AQUniR.getViewID(mContext, "iv_login_bind_close")) {
            dialogDismiss();
        }else if (id == AQUniR.getViewID(mContext, "bt_login_bind_no")) {
            goLogin();
        }else if (id == AQUniR.getViewID(mContext, "bt_login_bind_ok")) {
            goBind();
        }
    }

    /**
     * 去绑定
     */
    private void goBind() {
        dismiss();
        SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_SHOW_BIND);
        // The callback is passed on to the bind dialog here rather than called.
        new BdAccountDialog(mContext, iBindCallback).show();
    }

    /**
     * 去登录
     */
    private void goLogin() {
        dismiss();
        // No callback is called on this path; control moves to the login screen.
        AQAccountCenter.getInstance().showLoginAccount();
    }

    /**
     * 弹窗关闭
     */
    private void dialogDismiss(){
        if (iBindCallback != null){
            iBindCallback.onFinish(false);
        }
        dismiss();
    }

}
