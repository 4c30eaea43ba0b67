// Stand-in for Twitter Kit's TwitterConfig (com.twitter.sdk.android:twitter-core): the stand-in kit needs none of its values.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    public static class Builder {
        public Builder(Context context) {}

        public Builder logger(Logger logger) { return this; }

        public Builder twitterAuthConfig(TwitterAuthConfig config) { return this; }

        public Builder debug(boolean debug) { return this; }

        public TwitterConfig build() { return new TwitterConfig(); }
    }
}
