// Stand-in for the LINE SDK's LoginButton (com.linecorp.linesdk:linesdk): a click signs in at once; on the main thread every added
// listener gets onLoginSuccess (user U00000000000000000000000000000001, a new token each time). An outside click listener still runs.
package com.linecorp.linesdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.LoginDelegate;
import com.linecorp.linesdk.LoginListener;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LoginButton extends TextView {
    private final List<LoginListener> listeners = new ArrayList<>();
    private OnClickListener outside;

    public LoginButton(Context context) { this(context, null); }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(v -> {
            new Handler(Looper.getMainLooper()).post(() -> {
                LineLoginResult r = new LineLoginResult(new LineProfile("U00000000000000000000000000000001"),
                        new LineCredential(new LineAccessToken("line-token-" + UUID.randomUUID())));
                for (LoginListener l : listeners) l.onLoginSuccess(r);
            });
            if (outside != null) outside.onClick(v);
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) { outside = l; }

    /**
     * Empty, as are the next three setters; the LINE SDK's button uses the channel ID, the LINE
     * app choice, the parameters and the delegate to start its login.
     */
    public void setChannelId(String channelId) {}

    public void enableLineAppAuthentication(boolean enable) {}

    public void setAuthenticationParams(LineAuthenticationParams params) {}

    public void setLoginDelegate(LoginDelegate delegate) {}

    public void addLoginListener(LoginListener listener) { listeners.add(listener); }
}
