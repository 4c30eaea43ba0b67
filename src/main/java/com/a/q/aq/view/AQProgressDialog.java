/*
 * Shows a progress dialog that cannot be cancelled and whose window wraps its content, with the
 * layout looked up by name at creation; if the layout id comes back as 0, it logs an error and
 * leaves the dialog without content or window changes.
 */
package com.a.q.aq.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;

public class AQProgressDialog extends Dialog {
    /**
     * Uses the style resolved by name; the second constructor lets a caller pass any theme
     * instead.
     */
    public AQProgressDialog(Context context) {
        super(context, AQUniR.getStyleId("AQProgressDialog"));
    }

    public AQProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(getContext());
    }

    private void init(Context context) {
        int loading_progressbar_dialog_id = AQUniR.getLayoutId("loading_progressbar_dialog");
        if (loading_progressbar_dialog_id == 0) {
            Log.e("test", "Layout资源为空，请检查资源");
            return;
        }
        this.setContentView(loading_progressbar_dialog_id);
        // Neither Back nor a touch outside closes it, so the owner must call dismiss.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        AQLogUtil.iT("AQProgressDialog", "AQProgressDialog");
        // 窗口大小随内容
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(attributes);
    }

    @Override
    public void show() {
        super.show();
    }
}
