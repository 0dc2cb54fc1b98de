/*
 * Stand-in for Play services' GoogleSignInClient. The sign-in intent has the action
 * "com.google.android.gms.standin.SIGN_IN" (no class; the host answers it) and carries the id token
 * this install signs in with ("google-" + a UUID kept in SharedPreferences) as extra
 * EXTRA_ID_TOKEN; GoogleSignIn.getSignedInAccountFromIntent reads it back from the result data.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.standin.SIGN_IN";
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.standin.ID_TOKEN";

    private final Activity mActivity;

    GoogleSignInClient(Activity activity) {
        mActivity = activity;
    }

    public Intent getSignInIntent() {
        SharedPreferences sp = mActivity.getSharedPreferences("standin_google", Context.MODE_PRIVATE);
        String idToken = sp.getString("id_token", null);
        if (idToken == null) {
            idToken = "google-" + UUID.randomUUID();
            sp.edit().putString("id_token", idToken).apply();
        }
        return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_ID_TOKEN, idToken);
    }

    /**
     * No session is kept, so signing out always succeeds.
     */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
