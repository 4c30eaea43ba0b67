// Stand-in for Twitter Kit's Logger (com.twitter.sdk.android:twitter-core): type only.
package com.twitter.sdk.android.core;

public interface Logger {
}
