// Stand-in for Twitter Kit's TwitterSession (com.twitter.sdk.android:twitter-core): a signed-in user; the session id is the user id.
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final TwitterAuthToken token;
    private final long userId;
    private final String userName;

    public TwitterSession(TwitterAuthToken token, long userId, String userName) {
        this.token = token;
        this.userId = userId;
        this.userName = userName;
    }

    public TwitterAuthToken getAuthToken() { return token; }

    public long getId() { return userId; }

    public long getUserId() { return userId; }

    public String getUserName() { return userName; }
}
