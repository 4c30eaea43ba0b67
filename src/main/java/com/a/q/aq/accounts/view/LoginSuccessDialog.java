/*
 * Shows a full-width login-success banner at the top of the screen in immersive mode, with the
 * status and navigation bars hidden, and closes it 2000 ms after show. initView sets the window
 * flags, inset handling and layout parameters, and onStart applies the immersive system UI flags
 * again each time the dialog starts. A visibility listener hides the bars again whenever the
 * system shows them, and a tap outside or the back key also closes the banner.
 */
package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.a.q.aq.accounts.base.AccountBaseDialog;
import com.a.q.aq.utils.AQUniR;

public class LoginSuccessDialog extends AccountBaseDialog {
    public LoginSuccessDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return AQUniR.getLayoutId(mContext, "dialog_login_success");
    }

    @Override
    protected void initView() {

        //全屏
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setOnApplyWindowInsetsListener(window.getDecorView(), new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    // Consuming the insets stops the decor view from padding the content for the
                    // status and navigation bars, so the banner can sit at the very top.
                    return insets.consumeSystemWindowInsets();
                }
            });
        }

        hideNavigationBar(window);
        window.setGravity(Gravity.TOP);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // With cutout mode NEVER, on API 28 and up the window is kept out of the display
            // cutout area on devices that have one.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }

        getWindow().setAttributes(lp);
        // The back key and taps outside the banner close it before the timer does.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 沉浸式
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }


    private void hideNavigationBar(final Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // When the bars come back, for example after a swipe from a screen edge, this listener
        // sets the hiding flags again. IMMERSIVE_STICKY makes such a swipe show the bars only
        // briefly.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // 隐藏状态栏、隐藏导航栏、布局占据状态栏和导航栏
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION/* 布局占用导航栏 */
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE /* 保持布局状态 */
                                | View.SYSTEM_UI_FLAG_FULLSCREEN /* 隐藏状态栏 */
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION /* 隐藏导航栏 */
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Each call to show posts its own 2000 ms dismiss timer on the main looper, so it runs on
        // the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }
}
