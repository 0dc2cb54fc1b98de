/*
 * The envelope of every game platform reply, and of error bodies: HTTP-like status code, business
 * code, message and the payload.
 */
package com.u17173.overseas.go.data.model;

import com.u17173.json.JsonProperty;

/**
 * 接口返回结果。
 */
public class Result<T> {

    @JsonProperty("status_code")
    public int statusCode;

    /**
     * 业务码，0 为成功，如 -14 时间戳过期
     */
    public int code;

    public String message;

    public T data;
}
