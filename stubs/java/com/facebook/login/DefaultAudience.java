// Stand-in for the Facebook Android SDK's DefaultAudience (com.facebook.android:facebook-login).
package com.facebook.login;

public enum DefaultAudience { FRIENDS }
