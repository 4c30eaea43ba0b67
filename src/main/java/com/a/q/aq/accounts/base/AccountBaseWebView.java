package com.a.q.aq.accounts.base;

import android.content.Context;
import android.util.AttributeSet;

import com.a.q.aq.view.BaseWebView;

/**
 * The web view of the account screens (customer service, account deletion): as BaseWebView.
 */
public class AccountBaseWebView extends BaseWebView {

    public AccountBaseWebView(Context context) {
        this(context, null);
    }

    public AccountBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
