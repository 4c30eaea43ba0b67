// Stand-in for the Facebook Android SDK's LoginBehavior (com.facebook.android:facebook-login).
package com.facebook.login;

public enum LoginBehavior { NATIVE_WITH_FALLBACK }
