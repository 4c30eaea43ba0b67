// Stand-in for Google Sign-In's GoogleSignIn (com.google.android.gms:play-services-auth): sign-in completes at once. Any non-null result
// intent gives the account 100000000000000000001 (player.one@example.com) with a new ID token; a null one fails like the library's.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) { return new GoogleSignInClient(); }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) return new Task<>(null, new ApiException("8: no sign-in result"));
        return new Task<>(new GoogleSignInAccount("100000000000000000001", "player.one@example.com", "gg-idtoken-" + UUID.randomUUID()), null);
    }
}
