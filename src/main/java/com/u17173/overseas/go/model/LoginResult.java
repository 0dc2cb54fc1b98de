/*
 * What a successful login hands to the host: the JSON text built by LoginResultParams (token,
 * user agent and app id), kept as is for the host to pass to its server.
 */
package com.u17173.overseas.go.model;

/**
 * 登录结果。
 */
public class LoginResult {

    /**
     * e.g. {"token":"Bearer xxx","userAgent":"ua02||...","appId":"..."}
     */
    public String json;

    public LoginResult(String json) {
        this.json = json;
    }
}
