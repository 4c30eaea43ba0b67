/*
 * Keeps at most one floating TextView, added to the activity's decor view and centred on the left
 * edge. showFloat and hideFloat only toggle its visibility. createFloat and destoryFloat remove
 * the current view, and createFloat then adds a fresh one. A click on it opens AQAccountCenter.
 */
package com.a.q.aq.accounts;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.a.q.aq.utils.AQUniR;

/**
 * The floating account button (openFloatView=1): a small button over the game that opens the
 * account center. Hidden until showFloat, after login.
 */
public class FloatPresentImpl {

    private static FloatPresentImpl instance;
    private TextView mFloat;

    public static FloatPresentImpl getInstance() {
        if (instance == null) {
            instance = new FloatPresentImpl();
        }
        return instance;
    }

    public void createFloat(Activity activity) {
        // Removing the old view first means a second createFloat never leaves two buttons on
        // screen.
        destoryFloat();
        mFloat = new TextView(activity);
        mFloat.setText(AQUniR.getStringId(activity, "aq_tab_account"));
        // The colour is ARGB: alpha 0xCC is about 80% opaque.
        mFloat.setBackgroundColor(0xCC1976D2);
        mFloat.setTextColor(0xFFFFFFFF);
        mFloat.setPadding(16, 16, 16, 16);
        mFloat.setVisibility(View.GONE);
        mFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AQAccountCenter.getInstance().showAccountCenter();
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mFloat,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public boolean isCreateFloat() {
        return mFloat != null;
    }

    /**
     * createFloat must have run first; after destoryFloat mFloat is null, so callers can check
     * isCreateFloat beforehand.
     */
    public void showFloat() {
        mFloat.setVisibility(View.VISIBLE);
    }

    public void hideFloat(Activity activity) {
        mFloat.setVisibility(View.GONE);
    }

    public void destoryFloat() {
        // The parent check lets this run when the view was never attached or was already removed.
        // The field is cleared in every case.
        if (mFloat != null && mFloat.getParent() != null) {
            ((ViewGroup) mFloat.getParent()).removeView(mFloat);
        }
        mFloat = null;
    }
}
