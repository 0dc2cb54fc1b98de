/*
 * Replaces the maker's HTTP library exception (no published artifact): the request could not be
 * built or encoded.
 */
package com.u17173.http.exception;

public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }

    public RequestException(Throwable cause) {
        super(cause);
    }

    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
