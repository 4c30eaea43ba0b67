// Stand-in for Twitter Kit's TwitterLoginButton (com.twitter.sdk.android:twitter-core): a click signs in at once; on the main thread the
// callback gets success (user 1000000000001 "player", a new token each time). An outside click listener still runs.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

public class TwitterLoginButton extends Button {
    private Callback<TwitterSession> callback;
    private OnClickListener outside;

    public TwitterLoginButton(Context context) { this(context, null); }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(v -> {
            Callback<TwitterSession> c = callback;
            if (c != null) new Handler(Looper.getMainLooper()).post(() -> c.success(new Result<>(
                    new TwitterSession(new TwitterAuthToken("tw-token-" + UUID.randomUUID()), 1000000000001L, "player"))));
            if (outside != null) outside.onClick(v);
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) { outside = l; }

    public void setCallback(Callback<TwitterSession> callback) { this.callback = callback; }

    /** The result was delivered at the click. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
