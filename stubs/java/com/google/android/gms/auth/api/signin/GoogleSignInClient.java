// Stand-in for Google Sign-In's GoogleSignInClient (com.google.android.gms:play-services-auth): gives the sign-in intent; sign-out completes at once.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    GoogleSignInClient() {}

    public Intent getSignInIntent() { return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN"); }

    public Task<Void> signOut() { return new Task<>(null, null); }
}
