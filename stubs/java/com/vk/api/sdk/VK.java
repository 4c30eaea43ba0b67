// Stand-in for the VK SDK's VK (com.vk:androidsdk): login starts an auth screen for result (code 282) that nothing answers under Robolectric;
// the activity result for 282 completes it: RESULT_OK after a login gives onLogin (user 100000001, a new token), anything else onLoginFailed.
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.util.Collection;
import java.util.UUID;

public final class VK {
    private static final int AUTH_CODE = 282;
    private static boolean pending;

    public static void login(Activity activity, Collection<VKScope> scopes) {
        pending = true;
        activity.startActivityForResult(new Intent("com.vk.api.sdk.AUTH"), AUTH_CODE);
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != AUTH_CODE) return false;
        boolean ok = pending && resultCode == Activity.RESULT_OK;
        pending = false;
        if (ok) callback.onLogin(new VKAccessToken(100000001, "vk-token-" + UUID.randomUUID()));
        else callback.onLoginFailed(VKAuthCallback.AUTH_CANCELED);
        return true;
    }
}
