/*
 * Shows a login-failure notice with two choices, try again or log in manually. Each choice is
 * passed to an optional ILoginFailed listener before the dialog closes. Text given to setContent
 * is held until show, then written into the content view while the note view is emptied, and
 * dismiss drops the held text.
 */
package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.a.q.aq.accounts.base.AccountBaseDialog;
import com.a.q.aq.utils.AQUniR;

/**
 * 登录失败提示界面
 */
public class LoginAccountFailTipsDialog extends AccountBaseDialog {

    private TextView  mTvLoginFailContent;
    private TextView  mTvLoginFailContentNote;
    private String mContent;
    /**
     * Optional: when it is null, both buttons only close the dialog.
     */
    private ILoginFailed iLoginFailed;

    public LoginAccountFailTipsDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return AQUniR.getLayoutId(mContext, "aq_dialog_account_login_fail");
    }

    @Override
    protected void initView() {
        Button btLoginFail = rootView.findViewById(AQUniR.getViewID(mContext, "bt_login_fail"));
        Button btLoginFailLogin = rootView.findViewById(AQUniR.getViewID(mContext, "bt_login_fail_login"));
        mTvLoginFailContent = rootView.findViewById(AQUniR.getViewID(mContext, "tv_login_fail_content"));
        mTvLoginFailContentNote = rootView.findViewById(AQUniR.getViewID(mContext, "tv_login_fail_content_note"));


        btLoginFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, while this dialog is still showing.
                if(iLoginFailed!=null){
                    iLoginFailed.loginTryAgain();
                }
                dismiss();
            }
        });

        btLoginFailLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(iLoginFailed!=null){
                    iLoginFailed.manualLogin();
                }
                dismiss();
            }
        });

    }

    /**
     * 用来显示提醒文字
     */
    public void setContent(String content) {
        mContent = content;
    }


    @Override
    public void show() {
        super.show();
        // The text is written after super.show. A null or empty content leaves whatever text the
        // two views already hold.
        resetContent();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Because the text is cleared here, setContent must be called again before each show for
        // the views to be rewritten.
        mContent = null;
    }

    private void resetContent() {
        if(!TextUtils.isEmpty(mContent)){
            mTvLoginFailContent.setText(mContent);
            mTvLoginFailContentNote.setText("");
        }
    }

    public interface ILoginFailed{
        public void loginTryAgain();
        public void manualLogin();
    }

    public ILoginFailed getLoginFailed() {
        return iLoginFailed;
    }

    public void setLoginFailed(ILoginFailed loginFailed) {
        iLoginFailed = loginFailed;
    }
}
