/*
 * Shows a given URL in a full-screen web view dialog with a close button. The URL is kept from the
 * constructor and loaded in onCreate, which also sizes the window to the display; pressing close
 * dismisses the dialog and then notifies the optional IWebViewDialogListener.
 */
package com.a.q.aq.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;

public class WebViewDialog extends Dialog {

    private ImageButton close;
    IWebViewDialogListener iDialogListener;
    private BaseWebView webView;
    private String url;

    public WebViewDialog(Context context, String url) {
        super(context, AQUniR.getStyleId("Theme_Dialog_Custom"));
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = AQUniR.getLayoutId("game_operations_dialog");
        // Returns before sizing the window or looking up views when the layout resource is not
        // found.
        if(layout == 0){
            Log.e("test","Layout为空，请检查资源");
            return;
        }
        setContentView(layout);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Takes the display size from getSize; the changed attributes only take effect once passed
        // back through setAttributes.
        attributes.width = outSize.x;
        attributes.height = outSize.y;
        AQLogUtil.iT("width ",attributes.width);
        AQLogUtil.iT("height ",attributes.height);
        getWindow().setAttributes(attributes);
        close = findViewById(AQUniR.getViewID("iv_operation_close"));
        webView = findViewById(AQUniR.getViewID("web_operation"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is optional and is read only at click time, so it may be set before
                // or after the dialog is shown.
                if(iDialogListener != null){
                    iDialogListener.clickClose();
                }
            }
        });
        webView.loadUrl(url);
    }

    public interface IWebViewDialogListener {
        void clickClose();
    }

    public void setiDialogListener(IWebViewDialogListener iDialogListener) {
        this.iDialogListener = iDialogListener;
    }
}
