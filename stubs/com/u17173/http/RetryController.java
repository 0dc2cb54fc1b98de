/*
 * Replaces the maker's HTTP library retry hook (no published artifact). Called on the requesting
 * thread with the intercepted request after an attempt; returning true sends the request once more
 * (re-intercepted). A request is retried at most once.
 */
package com.u17173.http;

public interface RetryController {

    boolean checkFail(Request request, Throwable throwable);

    <T> boolean checkSuccess(Request request, Response<T> response);
}
