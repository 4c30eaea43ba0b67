// Stand-in for Twitter Kit's TwitterAuthToken (com.twitter.sdk.android:twitter-core).
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public final String token;

    public TwitterAuthToken(String token) { this.token = token; }
}
