/*
 * Replaces the maker's HTTP library callback (no published artifact) of an asynchronous request;
 * called on the thread chosen in RequestOption.
 */
package com.u17173.http;

public interface ResponseCallback<T> {

    void onSuccess(Response<T> response);

    /**
     * One of the http.exception types, or an unexpected runtime exception.
     */
    void onFail(Throwable e);
}
