/*
 * Replaces the maker's HTTP library exception (no published artifact): the server answered with a
 * non-2xx status. getCode is the HTTP status and getError the raw reply body.
 */
package com.u17173.http.exception;

public class ResponseException extends Exception {

    public final int mCode;
    public final String mError;

    public ResponseException(int code, String error) {
        super("HTTP " + code + ": " + error);
        mCode = code;
        mError = error;
    }

    public int getCode() {
        return mCode;
    }

    public String getError() {
        return mError;
    }
}
