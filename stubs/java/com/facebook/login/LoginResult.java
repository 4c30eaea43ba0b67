// Stand-in for the Facebook Android SDK's LoginResult (com.facebook.android:facebook-login): the token of a finished login.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken token;

    LoginResult(AccessToken token) { this.token = token; }

    public AccessToken getAccessToken() { return token; }
}
