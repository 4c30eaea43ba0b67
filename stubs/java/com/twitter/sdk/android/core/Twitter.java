// Stand-in for Twitter Kit's Twitter (com.twitter.sdk.android:twitter-core): nothing to set up, TwitterLoginButton signs in by itself.
package com.twitter.sdk.android.core;

public class Twitter {
    public static void initialize(TwitterConfig config) {}
}
