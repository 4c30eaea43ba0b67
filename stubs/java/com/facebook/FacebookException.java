// Stand-in for the Facebook Android SDK's FacebookException (com.facebook.android:facebook-core).
package com.facebook;

public class FacebookException extends RuntimeException {
}
