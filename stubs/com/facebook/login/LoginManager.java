/*
 * Stand-in for the Facebook SDK's LoginManager. A sign-in starts an activity for a result with the
 * action "com.facebook.standin.SIGN_IN" (no class; the host answers it), carrying the token this
 * install signs in with ("fb-" + a UUID kept in SharedPreferences) as extra EXTRA_TOKEN. The result
 * comes back through CallbackManager: RESULT_OK makes that token current and reports onSuccess,
 * RESULT_CANCELED reports onCancel, any other code onError.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    public static final String ACTION_SIGN_IN = "com.facebook.standin.SIGN_IN";
    public static final String EXTRA_TOKEN = "com.facebook.standin.TOKEN";
    /**
     * The request code of the sign-in activity (Facebook's login offset, 0xface).
     */
    public static final int REQUEST_CODE = 0xface;

    private static LoginManager sInstance;

    /**
     * The token of the sign-in started last.
     */
    private String mPendingToken;

    public static LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    AccessToken token = new AccessToken(mPendingToken);
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("sign-in failed, result code " + resultCode));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        mPendingToken = installToken(activity);
        Intent intent = new Intent(ACTION_SIGN_IN).putExtra(EXTRA_TOKEN, mPendingToken);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Asks again, the same way as a sign-in.
     */
    public void reauthorizeDataAccess(Activity activity) {
        logInWithReadPermissions(activity, null);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private static String installToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences("standin_facebook", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = "fb-" + UUID.randomUUID();
            sp.edit().putString("token", token).apply();
        }
        return token;
    }
}
