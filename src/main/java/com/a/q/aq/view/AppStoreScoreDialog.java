/*
 * Asks the user to rate the app and, on confirm, sends them to a store page. onCreate inflates the
 * layout, sizes the window from the display and orientation, and wires two buttons. Each click
 * first records an event, then plays a short pulse animation, and only when that ends cancels the
 * dialog. Confirm picks a store from the SDK params in a fixed order: a non-empty Huawei app ID
 * wins, then a non-empty onestorePid, else Google Play. Each store helper tries an app-targeted
 * intent and falls back to a web URL in its catch block.
 */
package com.a.q.aq.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.a.q.aq.domain.AQSDKParams;
import com.a.q.aq.event.AQEventTool;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.SDKCommonUtil;
import com.a.q.aq.utils.net.SubmitEventUtil;

public class AppStoreScoreDialog extends AlertDialog {

    /**
     * Kept to build intents and to check orientation; onCreate casts it to Activity, so it must be
     * one.
     */
    private Context context;
    private static String TAG = AppStoreScoreDialog.class.getSimpleName();

    public AppStoreScoreDialog(Context context) {
        super(context, AQUniR.getStyleId("Theme_Dialog_Custom"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int dialog_google_score_id = AQUniR.getLayoutId("dialog_google_score");

        // A layout id of 0 means the resource was not found; the dialog then shows with no content
        // and no buttons wired.
        if (dialog_google_score_id == 0) {
            Log.e("test", "getLayoutId為空，请检查资源");
            return;
        }
        this.setContentView(dialog_google_score_id);

        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();

        boolean landscape = SDKCommonUtil.isLandscape((Activity) context);
        AQLogUtil.iT(TAG, "landscape:" + landscape);
        Point point = new Point();
        display.getSize(point);
        // Landscape takes half the width and the full height, portrait 80% of each. For example, a
        // 2400x1080 landscape display gives 1200x1080, and a 1080x2400 portrait one gives
        // 864x1920.
        if (landscape) {
            layoutParams.width = (int) (point.x * 0.5);
            layoutParams.height = point.y;
        } else {
            layoutParams.width = (int) (point.x * 0.8);
            layoutParams.height = (int) (point.y * 0.8);
        }

        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        AQLogUtil.iT(TAG, "width " + layoutParams.width);
        AQLogUtil.iT(TAG, "height " + layoutParams.height);
        getWindow().setAttributes(layoutParams);

        View googleScoreConfirm = findViewById(AQUniR.getViewID("google_score_confirm"));
        View googleScoreCancel = findViewById(AQUniR.getViewID("google_score_cancel"));

        googleScoreConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is recorded before the animation, so it is logged whatever the store
                // launch later does.
                SubmitEventUtil.submitOrSaveData(AQEventTool.EventType.TYPE_TO_GOOGLEPLAY_SCORE);
                AnimationSet animationSet = animScale();
                googleScoreConfirm.startAnimation(animationSet);
                // Navigation waits for onAnimationEnd so the pulse is visible before the dialog
                // closes.
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Closes the dialog first; the store launch then uses the context field,
                        // not the dialog.
                        cancel();
                        AQSDKParams sdkParams = AQSDK.getInstance().getSDKParams();
                        String onestorePid = sdkParams.getString("onestorePid");
                        String huaweiAppId = sdkParams.getString("HuaWeiAppId");
                        // Huawei is checked before OneStore, so when both keys are set only the
                        // Huawei path runs.
                        if (!TextUtils.isEmpty(huaweiAppId)) {
                            gotoHuaWeiAppStore(context, huaweiAppId);
                        } else if (!TextUtils.isEmpty(onestorePid)) {
                            gotoOneStore(context, onestorePid);
                        } else {
                            goToGooglePlay(context);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });

        googleScoreCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel button records its own event and closes without opening any store.
                SubmitEventUtil.submitOrSaveData(AQEventTool.EventType.TYPE_CLOSE_GOOGLEPLAY_SCORE);
                AnimationSet animationSet = animScale();
                googleScoreCancel.startAnimation(animationSet);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        cancel();
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
    }


    /**
     * Targets the market app by package, passing the current package name. huaWeiAppId is used
     * only in the web fallback, appended after a literal C. Any exception while starting the
     * intent, such as no matching activity, falls through to the browser URL.
     */
    private void gotoHuaWeiAppStore(Context mContext, String huaWeiAppId) {
        try {
            Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
            intent.setPackage("com.huawei.appmarket");
            intent.putExtra("APP_PACKAGENAME", mContext.getPackageName());
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Uri uri = Uri.parse("https://appgallery.cloud.huawei.com/uowap/index.html#/detailApp/C" + huaWeiAppId);
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * getPackageInfo throws when the named package is not installed, which routes straight to the
     * catch block and opens the same onesto.re link without a target package.
     */
    private void gotoOneStore(Context mContext, String oneStoreId) {
        try {
            mContext.getPackageManager().getPackageInfo("com.skt.skaf.A000Z00040", 0);
            Uri uri = Uri.parse("https://onesto.re/" + oneStoreId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.skt.skaf.A000Z00040");
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Uri uri = Uri.parse("https://onesto.re/" + oneStoreId);
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    private void goToGooglePlay(Context mContext) {
        try {
            mContext.getPackageManager().getPackageInfo("com.android.vending", 0);
            Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName());
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }


    /**
     * Builds a fresh set for each click: scale to 110% around the centre and fade to 0.8 alpha
     * over 200 ms, each repeating once in reverse. The whole pulse lasts about 400 ms and ends
     * back at normal size.
     */
    private AnimationSet animScale() {

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(1);


        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.8f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setRepeatCount(1);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }


}
