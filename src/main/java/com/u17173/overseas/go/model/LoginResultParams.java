/*
 * The parts of a login result, turned into the JSON text that LoginResult carries.
 */
package com.u17173.overseas.go.model;

import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;

/**
 * 登录结果参数。
 */
public class LoginResultParams {

    public String token;
    public String userAgent;
    public String appId;

    public LoginResultParams(String token, String userAgent, String appId) {
        this.token = token;
        this.userAgent = userAgent;
        this.appId = appId;
    }

    /**
     * Keys token, userAgent and appId; a null value is left out.
     */
    public String toJson() throws ModelConvertException {
        return EasyJson.toJson(this);
    }
}
