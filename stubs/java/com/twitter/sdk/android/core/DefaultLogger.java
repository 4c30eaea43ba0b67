// Stand-in for Twitter Kit's DefaultLogger (com.twitter.sdk.android:twitter-core): the stand-in kit logs nothing.
package com.twitter.sdk.android.core;

public class DefaultLogger implements Logger {
    public DefaultLogger(int logLevel) {}
}
