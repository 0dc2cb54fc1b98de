/*
 * The envelope of a passport reply: the payload in data, plus status code, business code and
 * message on errors.
 */
package com.u17173.passport.model;

import com.u17173.json.JsonProperty;

/**
 * 功能：Passport 接口返回结果。
 */
public class PassportResult<T> {

    @JsonProperty("status_code")
    public int statusCode;

    public int code;

    public String message;

    public T data;
}
