// Stand-in for Google Sign-In's GoogleSignInAccount (com.google.android.gms:play-services-auth): the signed-in account.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {
    private final String id, email, idToken;

    GoogleSignInAccount(String id, String email, String idToken) {
        this.id = id;
        this.email = email;
        this.idToken = idToken;
    }

    public Account getAccount() { return new Account(email, "com.google"); }

    public String getEmail() { return email; }

    public String getId() { return id; }

    public String getIdToken() { return idToken; }

    /**
     * Fixed names here, while the library gives the account's own, possibly null.
     */
    public String getDisplayName() { return "Player One"; }

    public String getFamilyName() { return "One"; }
}
