/*
 * Stand-in for Play services' GoogleSignIn: makes the client and reads the sign-in result.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /**
     * No data (a cancelled sign-in) fails with SIGN_IN_CANCELLED; data without the id token
     * extra fails with SIGN_IN_FAILED.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        }
        String idToken = data.getStringExtra(GoogleSignInClient.EXTRA_ID_TOKEN);
        if (idToken == null) {
            return Tasks.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_FAILED));
        }
        return Tasks.forResult(new GoogleSignInAccount(idToken));
    }
}
