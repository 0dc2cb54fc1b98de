/*
 * Replaces the maker's HTTP library request (no published artifact): a path appended to the
 * client's base URL, a method, headers (the last value of a name wins) and params. The params map
 * is the one given to Builder.params, kept by reference.
 */
package com.u17173.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

    public final String mPath;
    public final String mMethod;
    public final Map<String, String> mHeaders;
    public final Map<String, Object> mParams;

    private Request(Builder builder) {
        mPath = builder.mPath;
        mMethod = builder.mMethod;
        mHeaders = new LinkedHashMap<>(builder.mHeaders);
        mParams = builder.mParams;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * "GET", "POST", "PUT" or "DELETE"; GET when none was set.
     */
    public String getMethod() {
        return mMethod;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    public static class Builder {

        private String mPath = "";
        private String mMethod = "GET";
        private final Map<String, String> mHeaders = new LinkedHashMap<>();
        private Map<String, Object> mParams = new LinkedHashMap<>();

        public Builder() {
        }

        /**
         * Starts from a copy of the request, so changes here leave it untouched.
         */
        public Builder(Request request) {
            mPath = request.mPath;
            mMethod = request.mMethod;
            mHeaders.putAll(request.mHeaders);
            if (request.mParams != null) {
                mParams.putAll(request.mParams);
            }
        }

        public Builder path(String path) {
            mPath = path;
            return this;
        }

        public Builder method(String method) {
            mMethod = method;
            return this;
        }

        public Builder addHeader(String name, String value) {
            mHeaders.put(name, value);
            return this;
        }

        /**
         * A null value is kept here and left out when the request is sent.
         */
        public Builder addParam(String name, Object value) {
            mParams.put(name, value);
            return this;
        }

        /**
         * Replaces all params with this map itself, so later puts into it are sent too.
         */
        public Builder params(Map<String, Object> params) {
            mParams = params;
            return this;
        }

        public Request Build() {
            return new Request(this);
        }
    }
}
