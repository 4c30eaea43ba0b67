/*
 * Shows a modal prompt with up to two buttons. The nested Builder collects its texts, colors,
 * flags and callback, and the constructor copies them into the dialog. onCreate loads the layout
 * by resource name, makes the dialog non-cancelable and binds the views, then calls init to lay
 * the builder's settings over the layout defaults. A click on either button may dismiss the dialog
 * first and then reports which side was tapped to the TipsCallback.
 */
package com.a.q.aq.accounts.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.a.q.aq.accounts.callback.TipsCallback;
import com.a.q.aq.utils.AQUniR;
import com.facebook.stetho.common.LogUtil;

public class TipsDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = TipsDialog.class.getSimpleName();

    private Context mContext;

    private String mTitle;
    private String mContent;
    private String mLeft;
    private String mRight;

    private boolean mHideTitle;
    /**
     * When true, init hides the left button and the divider line, so only the right button is
     * left.
     */
    private boolean mOneBt;

    /**
     * Zero means "keep the layout's color", so a fully transparent color value of 0 can never be
     * applied.
     */
    private int mLeftColor;
    private int mRightColor;

    /**
     * When true, button clicks leave the dialog open, and it stays up until code dismisses it,
     * because the dialog is also non-cancelable.
     */
    private boolean mNoDismiss;

    private TipsCallback mCallback;


    private TextView mTvTipsTitle;
    private TextView mTvTipsContent;
    private TextView mTvTipsLeft;
    private TextView mTvTipsRight;
    private View mViewTipsLine;


    public TipsDialog(Context context, Builder builder) {
        // The theme is looked up by name at runtime through AQUniR instead of a generated R
        // constant.
        super(context, AQUniR.getStyleId(context, "AccountLoginDialogStyle"));

        mContext = context;
        mTitle = builder.mTitle;
        mContent = builder.mContent;
        mLeft = builder.mLeft;
        mRight = builder.mRight;
        mHideTitle = builder.mHideTitle;
        mOneBt = builder.mOneBt;

        mLeftColor = builder.mLeftColor;
        mRightColor = builder.mRightColor;

        mCallback = builder.mTipsCallback;
        mNoDismiss = builder.mNoDismiss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutId = AQUniR.getLayoutId(mContext, "aq_dialog_tips");
        // A zero id means the layout was not found. Returning here leaves the dialog with no
        // content and every view field null, and init is never reached.
        if (layoutId == 0) {
            LogUtil.e(TAG, "dialog_tips为空，请检查资源文件:");
            return;
        }

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //设置对话框布局
        setContentView(layoutId);

        // With both turned off, neither the back key nor a tap outside closes the dialog, so a
        // button or code has to close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mTvTipsTitle = findViewById(AQUniR.getViewID(mContext, "tv_tips_title"));
        mTvTipsContent = findViewById(AQUniR.getViewID(mContext, "tv_tips_content"));
        mTvTipsLeft = findViewById(AQUniR.getViewID(mContext, "tv_tips_left"));
        mTvTipsRight = findViewById(AQUniR.getViewID(mContext, "tv_tips_right"));
        mViewTipsLine = findViewById(AQUniR.getViewID(mContext, "view_tips_line"));

        mTvTipsLeft.setOnClickListener(this);
        mTvTipsRight.setOnClickListener(this);
        // The left button and line are made visible here so that only mOneBt, in init, decides
        // whether they are hidden.
        mTvTipsLeft.setVisibility(View.VISIBLE);
        mViewTipsLine.setVisibility(View.VISIBLE);

        init();
    }

    private void init() {

        mTvTipsTitle.setVisibility(mHideTitle ? View.GONE : View.VISIBLE);
        // A null or empty string keeps the text set in the layout, so the builder only overrides
        // the fields it was given.
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTipsTitle.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mContent)) {
            mTvTipsContent.setText(mContent);
        }
        if (!TextUtils.isEmpty(mLeft)) {
            mTvTipsLeft.setText(mLeft);
        }
        if (!TextUtils.isEmpty(mRight)) {
            mTvTipsRight.setText(mRight);
        }

        if (mOneBt) {
            mTvTipsLeft.setVisibility(View.GONE);
            mViewTipsLine.setVisibility(View.GONE);
        }

        if (mLeftColor != 0) mTvTipsLeft.setTextColor(mLeftColor);
        if (mRightColor != 0) mTvTipsRight.setTextColor(mRightColor);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // View ids are looked up by name again on each click, using the same names that onCreate
        // used to bind the views.
        if (id == AQUniR.getViewID(mContext, "tv_tips_left")) {
            // The dismiss comes before the callback, so the dialog is already closing by the time
            // onLeft or onRight runs.
            if (!mNoDismiss) this.dismiss();
            if (mCallback != null) mCallback.onLeft();

        } else if (id == AQUniR.getViewID(mContext, "tv_tips_right")) {
            if (!mNoDismiss) this.dismiss();
            if (mCallback != null) mCallback.onRight();

        }
    }


    /**
     * Every field starts as null, false or 0, which the dialog reads as "keep the layout default".
     * Each setter returns this so calls can be chained, and each build call creates a new dialog.
     */
    public static class Builder {
        private String mTitle;
        private String mContent;
        private String mLeft;
        private String mRight;

        private boolean mHideTitle;
        private boolean mOneBt;
        private boolean mNoDismiss;

        private int mLeftColor;
        private int mRightColor;

        private TipsCallback mTipsCallback;

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            this.mContent = content;
            return this;
        }

        public Builder setLeft(String left) {
            this.mLeft = left;
            return this;
        }

        public Builder setRight(String right) {
            this.mRight = right;
            return this;
        }

        public Builder setLeftColor(int leftColor) {
            this.mLeftColor = leftColor;
            return this;
        }

        public Builder setRightColor(int rightColor) {
            this.mRightColor = rightColor;
            return this;
        }

        public Builder setHideTitle(boolean hideTitle) {
            this.mHideTitle = hideTitle;
            return this;
        }

        public Builder setOneBt(boolean oneBt) {
            this.mOneBt = oneBt;
            return this;
        }

        public Builder setNoDismiss(boolean noDismiss) {
            this.mNoDismiss = noDismiss;
            return this;
        }

        public Builder setTipsCallback(TipsCallback tipsCallback) {
            this.mTipsCallback = tipsCallback;
            return this;
        }

        public TipsDialog build(Context context) {
            return new TipsDialog(context, this);
        }
    }
}
