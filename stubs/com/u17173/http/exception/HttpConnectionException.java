/*
 * Replaces the maker's HTTP library exception (no published artifact): any I/O failure while
 * sending a request or reading its reply, timeouts included.
 */
package com.u17173.http.exception;

public class HttpConnectionException extends Exception {

    public HttpConnectionException(String message) {
        super(message);
    }

    public HttpConnectionException(Throwable cause) {
        super(cause);
    }

    public HttpConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
