// Stand-in for the Facebook Android SDK's FacebookCallback (com.facebook.android:facebook-core): result callback of a login.
package com.facebook;

public interface FacebookCallback<R> {
    void onSuccess(R result);

    void onCancel();

    void onError(FacebookException error);
}
