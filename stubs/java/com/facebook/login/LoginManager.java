// Stand-in for the Facebook Android SDK's LoginManager (com.facebook.android:facebook-login): sign-in completes at once; on the main thread
// it makes the current AccessToken (user id 100000000000001, a new token each time) and calls the last registered callback's onSuccess.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final String USER_ID = "100000000000001";
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;
    private DefaultAudience audience = DefaultAudience.FRIENDS;
    private LoginBehavior behavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static LoginManager getInstance() { return INSTANCE; }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) { this.callback = callback; }

    public DefaultAudience getDefaultAudience() { return audience; }

    public LoginManager setDefaultAudience(DefaultAudience a) {
        audience = a;
        return this;
    }

    public LoginBehavior getLoginBehavior() { return behavior; }

    public LoginManager setLoginBehavior(LoginBehavior b) {
        behavior = b;
        return this;
    }

    /**
     * No login screen opens, and the activity and permissions are ignored. The callback registered
     * at call time always gets success, while the library can also cancel or fail.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> c = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            AccessToken t = new AccessToken("fb-token-" + UUID.randomUUID(), USER_ID);
            AccessToken.setCurrentAccessToken(t);
            if (c != null) c.onSuccess(new LoginResult(t));
        });
    }

    public void reauthorizeDataAccess(Activity activity) { logInWithReadPermissions(activity, null); }

    public void logOut() { AccessToken.setCurrentAccessToken(null); }
}
