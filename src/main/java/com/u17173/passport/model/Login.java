/*
 * A passport login reply: user id, access token and its type, and whether the account was just
 * created. getAuthorization gives the Authorization header value.
 */
package com.u17173.passport.model;

import com.u17173.json.JsonProperty;

/**
 * 功能：登录信息。
 */
public class Login {

    @JsonProperty("uid")
    public String id;

    public String token;

    /**
     * 如 Bearer
     */
    @JsonProperty("token_type")
    public String tokenType;

    @JsonProperty("is_new")
    public boolean isNew;

    public boolean isNew() {
        return isNew;
    }

    /**
     * Type and token joined by a space, e.g. "Bearer abc".
     */
    public String getAuthorization() {
        return tokenType + " " + token;
    }
}
