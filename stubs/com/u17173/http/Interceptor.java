/*
 * Replaces the maker's HTTP library interceptor (no published artifact): rewrites a request before
 * each attempt is sent.
 */
package com.u17173.http;

public interface Interceptor {

    Request intercept(Request request);
}
