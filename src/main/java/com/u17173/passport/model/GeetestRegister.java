/*
 * The register step of a Geetest challenge: the captcha id, the challenge and whether the
 * service is up.
 */
package com.u17173.passport.model;

import com.u17173.json.JsonProperty;

/**
 * 功能：极验初始化信息。
 */
public class GeetestRegister {

    /**
     * 1 表示服务可用
     */
    public int success;

    public String gt;

    public String challenge;

    @JsonProperty("new_captcha")
    public boolean newCaptcha;
}
