// Stand-in for the Facebook Android SDK's FacebookAuthorizationException (com.facebook.android:facebook-core).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
}
