/*
 * Stand-in for Play services' GoogleSignInAccount: the signed-in account's id token.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String mIdToken;

    GoogleSignInAccount(String idToken) {
        mIdToken = idToken;
    }

    public String getIdToken() {
        return mIdToken;
    }
}
