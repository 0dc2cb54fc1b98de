/*
 * Stand-in for the Facebook SDK's AccessToken: a token string and the process-wide current token,
 * set by the stand-in LoginManager on a sign-in and cleared by logOut. Tokens never expire.
 */
package com.facebook;

public class AccessToken {

    private static AccessToken sCurrentAccessToken;

    private final String mToken;

    public AccessToken(String token) {
        mToken = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public String getToken() {
        return mToken;
    }

    public boolean isExpired() {
        return false;
    }
}
