/*
 * Exposes two methods to a delete-account web page through the WebView JavaScript bridge and turns
 * them into native steps on the UI thread. deleteSuc marks the account as deleted in
 * CKAccountManager; logoffClose closes the dialog and, only if that mark is set, switches account
 * and clears the mark. The context must be an Activity, since both methods cast it to post their
 * work.
 */
package com.a.q.aq.accounts.utils;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.a.q.aq.accounts.CKAccountManager;
import com.a.q.aq.accounts.view.DeleteAccountWebViewDialog;
import com.a.q.aq.utils.AQLogUtil;

public class DeleteAccountAndroidToJs {
    private static final String TAG = DeleteAccountAndroidToJs.class.getSimpleName();

    private final Context context;
    private final DeleteAccountWebViewDialog deleteAccount;

    public DeleteAccountAndroidToJs(Context context, DeleteAccountWebViewDialog deleteAccount) {
        this.context = context;
        this.deleteAccount = deleteAccount;
    }

    /**
     * 注销成功回调
     */
    @JavascriptInterface
    public void deleteSuc() {
        AQLogUtil.iT(TAG, "deleteSuc");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissSuperDialog();
                CKAccountManager.getInstance().setDeleteAccount(true);
            }
        });
    }

    /**
     * 关闭注销页面回调
     */
    @JavascriptInterface
    public void logoffClose() {
        AQLogUtil.iT(TAG, "logoffClose");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deleteAccount.dismiss();
                if (CKAccountManager.getInstance().isDeleteAccount()) {//注销成功后关闭调用登出回调
                    afterLogoffClose();
                    CKAccountManager.getInstance().switchAccount((Activity) context);
                    // Clearing the flag after the switch keeps a later close without a new
                    // deletion from switching account again.
                    CKAccountManager.getInstance().setDeleteAccount(false);
                }
            }
        });
    }

    /**
     * Both hooks are empty here; a subclass can override them, dismissSuperDialog running before
     * the deleted flag is set and afterLogoffClose before the account switch.
     */
    public void dismissSuperDialog() {

    }

    public void afterLogoffClose() {

    }
}
