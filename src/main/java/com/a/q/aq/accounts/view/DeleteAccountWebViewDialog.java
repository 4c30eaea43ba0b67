package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.a.q.aq.accounts.base.AccountBaseDialog;
import com.a.q.aq.accounts.base.AccountBaseWebView;
import com.a.q.aq.utils.AQUniR;

/**
 * The account deletion page, full screen. The page talks to the app through the object given to
 * addJs (DeleteAccountAndroidToJs, named "logoff").
 */
public class DeleteAccountWebViewDialog extends AccountBaseDialog {

    private final String mUrl;
    private AccountBaseWebView mWebView;

    public DeleteAccountWebViewDialog(Activity context, String url) {
        super(context);
        mUrl = url;
    }

    @Override
    protected int getLayoutId() {
        return AQUniR.getLayoutId(mContext, "aq_dialog_delete_account");
    }

    @Override
    protected void initView() {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mWebView = rootView.findViewById(AQUniR.getViewID(mContext, "wv_delete_account"));
        rootView.findViewById(AQUniR.getViewID(mContext, "iv_delete_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mWebView.loadUrl(mUrl);
    }

    /** Called after show(): the page is loaded again so that its script sees the object. */
    public void addJs(Object jsObject, String name) {
        mWebView.addJavascriptInterface(jsObject, name);
        mWebView.reload();
    }
}
