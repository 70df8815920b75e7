// Stand-in for Play services' GoogleSignInResult: a sign-in succeeded when it has an account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {

    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    /** The account, or null. */
    public GoogleSignInAccount a() {
        return account;
    }

    /** Whether sign-in succeeded. */
    public boolean c() {
        return account != null;
    }
}
