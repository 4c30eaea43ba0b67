// Stand-in for the Facebook Android SDK's LoggingBehavior (com.facebook.android:facebook-core).
package com.facebook;

public enum LoggingBehavior { INCLUDE_ACCESS_TOKENS }
