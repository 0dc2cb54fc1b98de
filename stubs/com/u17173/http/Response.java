/*
 * Replaces the maker's HTTP library reply (no published artifact): carries the model converted from
 * a 2xx reply, or the raw body String when no converter was given.
 */
package com.u17173.http;

public class Response<T> {

    public final T mModel;

    public Response(T model) {
        mModel = model;
    }

    public T getModel() {
        return mModel;
    }
}
