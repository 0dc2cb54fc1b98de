/*
 * Replaces the maker's HTTP library converter interface (no published artifact): turns a 2xx reply
 * body into the model handed to the caller.
 */
package com.u17173.http;

import com.u17173.http.exception.ModelConvertException;

public interface ModelConverter<T> {

    T convert(String body) throws ModelConvertException;
}
