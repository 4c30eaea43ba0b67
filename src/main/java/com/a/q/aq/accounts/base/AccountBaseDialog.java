package com.a.q.aq.accounts.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.a.q.aq.utils.AQDeviceUtil;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.view.AQProgressDialog;

/**
 * Base of the account screens: inflates getLayoutId() into rootView and runs initView() when the
 * dialog is first shown, after the subclass constructor has set its fields. Not cancelable
 * unless the subclass says so.
 */
public abstract class AccountBaseDialog extends Dialog {

    protected Activity mContext;
    protected View rootView;
    protected AQProgressDialog progressDialog;

    public AccountBaseDialog(Activity activity) {
        super(activity, AQUniR.getStyleId(activity, "AccountLoginDialogStyle"));
        mContext = activity;
        progressDialog = new AQProgressDialog(activity);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setContentView(rootView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    /** True (and a toast) when there is no network. */
    protected boolean netWrokErrToast() {
        if (AQDeviceUtil.isNetWorkAvailable(mContext)) {
            return false;
        }
        showNetWrokErrToast();
        return true;
    }

    protected void toast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    protected void showNetWrokErrToast() {
        Toast.makeText(mContext, AQUniR.getStringId(mContext, "account_network_anomaly"), Toast.LENGTH_SHORT).show();
    }
}
