/*
 * Stand-in for Play services' GoogleSignInStatusCodes: the sign-in status codes and their texts.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInStatusCodes {

    public static final int SIGN_IN_FAILED = 12500;
    public static final int SIGN_IN_CANCELLED = 12501;

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case SIGN_IN_FAILED:
                return "A non-recoverable sign in failure occurred";
            case SIGN_IN_CANCELLED:
                return "Sign in action cancelled";
            // Here every other code, even Play's common ones, gets this text.
            default:
                return "unknown status code: " + statusCode;
        }
    }
}
