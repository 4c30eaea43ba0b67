/*
 * Disables the button while the send request runs, and enables it again if the request fails or is
 * refused. On success run starts a countdown that reposts itself on the main looper every second
 * and relabels the button. When the count reaches zero, run restores the label and enables the
 * button again.
 */
package com.a.q.aq.accounts.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.a.q.aq.accounts.callback.GsonCallback;
import com.a.q.aq.accounts.domain.ResponseResult;
import com.a.q.aq.accounts.nets.NetApiClient;
import com.a.q.aq.utils.AQUniR;

import okhttp3.Call;

/**
 * The "get code" button of the change-password and bind-email dialogs: mails a code to the
 * address, then counts 60 s down on the button.
 */
class EmailCodeSender implements Runnable {

    private final TextView mButton;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left; set to 60 on success and decremented at the start of each run.
     */
    private int mTime;

    EmailCodeSender(TextView button) {
        mButton = button;
    }

    void send(String email) {
        mButton.setEnabled(false);
        NetApiClient.sendEmail(email, new GsonCallback() {
            @Override
            public void onResponse(ResponseResult response, int id) {
                if (response.success()) {
                    Toast.makeText(mButton.getContext(), AQUniR.getStringId(mButton.getContext(), "account_send_email_code_success"), Toast.LENGTH_SHORT).show();
                    mTime = 60;
                    run();
                } else {
                    mButton.setEnabled(true);
                    Toast.makeText(mButton.getContext(), response.result.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mButton.setEnabled(true);
            }
        });
    }

    @Override
    public void run() {
        // Pre-decrement: from 60 the labels go from 59 down to 1, about a second apart, and the
        // next run resets the button.
        if (--mTime <= 0) {
            mButton.setText(AQUniR.getStringId(mButton.getContext(), "account_get_Verification_code"));
            mButton.setEnabled(true);
        } else {
            mButton.setText(mTime + mButton.getContext().getString(AQUniR.getStringId(mButton.getContext(), "account_get_Verification_code_again")));
            mHandler.postDelayed(this, 1000);
        }
    }
}
