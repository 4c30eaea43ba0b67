/*
 * Shows a ban notice built from a ResponseResult.BanDisplay: its message, its contact details and
 * a countdown of the remaining time that ticks once a second. initView makes the window
 * fullscreen, sizes it to its content and wires the close text. show fills the texts and starts a
 * self-reposting Runnable on a main-looper Handler, and dismiss clears every pending callback on
 * that Handler, which ends the countdown.
 */
package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.a.q.aq.accounts.base.AccountBaseDialog;
import com.a.q.aq.accounts.domain.ResponseResult;
import com.a.q.aq.accounts.utils.AQCommonUtils;
import com.a.q.aq.utils.AQUniR;

public class AQReturnBanTipsDialog extends AccountBaseDialog implements View.OnClickListener {
    private static final String TAG = AQReturnBanTipsDialog.class.getSimpleName();
    private final ResponseResult.BanDisplay mBanDisplay;
    private TextView mTvBanCountdown;
    private TextView mTvBanClose;
    private TextView mTvBanMessage;
    private TextView mTvBanContact;
    /**
     * Remaining ban time in seconds; it is reloaded from mBanDisplay.timeLeft on every show and
     * decremented by each tick.
     */
    int seconds = 0;
    private Handler mHandler;

    public AQReturnBanTipsDialog(Activity activity,
                                 ResponseResult.BanDisplay banDisplay) {
        super(activity);
        // Uses the main looper so the ticks that set mTvBanCountdown run on the UI thread,
        // whichever thread builds the dialog.
        mHandler = new Handler(Looper.getMainLooper());
        mBanDisplay = banDisplay;
    }

    @Override
    protected int getLayoutId() {
        return AQUniR.getLayoutId(mContext, "aq_dialog_return_ban_tips");
    }

    @Override
    protected void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);

        mTvBanCountdown = rootView.findViewById(AQUniR.getViewID(mContext, "tv_ban_countdown"));
        mTvBanClose = rootView.findViewById(AQUniR.getViewID(mContext, "tv_ban_close"));
        mTvBanMessage = rootView.findViewById(AQUniR.getViewID(mContext, "tv_ban_message"));
        mTvBanContact = rootView.findViewById(AQUniR.getViewID(mContext, "tv_ban_contact"));

        mTvBanClose.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AQUniR.getViewID(mContext, "tv_ban_close")) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Passing null removes every callback and message on mHandler, which stops the countdown
        // Runnable; that Runnable reposts itself each time it runs.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void show() {
        super.show();
        // Reset here rather than in the constructor, so showing the dialog again restarts the
        // countdown from the full timeLeft.
        seconds = mBanDisplay.timeLeft;
        String contact = mContext.getString(
                AQUniR.getStringId(mContext, "account_ban_contact"));
        // contactDetails is substituted into the account_ban_contact format string.
        mTvBanContact.setText(String.format(contact,
                mBanDisplay.contactDetails));

        mTvBanMessage.setText(mBanDisplay.message);

        final String banTimeLeft = mContext.getString(
                AQUniR.getStringId(mContext, "account_ban_time_left"));

        // The first run happens immediately and decrements before formatting. With timeLeft 120,
        // the first text shows 119 seconds through secondFormatString, and each later second shows
        // one less.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                seconds--;
                String secondFormat = AQCommonUtils.secondFormatString(seconds);
                mTvBanCountdown.setText(String.format(banTimeLeft, secondFormat));

                mHandler.postDelayed(this, 1000);
            }
        });
    }
}
