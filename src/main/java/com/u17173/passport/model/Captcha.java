/*
 * A sent captcha: the key that the reset or bind call quotes, its expiry and, on debug servers
 * only, the code itself.
 */
package com.u17173.passport.model;

import com.u17173.json.JsonProperty;

/**
 * 功能：验证码信息。
 */
public class Captcha {

    @JsonProperty("verification_key")
    public String key;

    /**
     * 过期时间，秒
     */
    @JsonProperty("expired_at")
    public long expiredAt;

    /**
     * 仅调试时返回
     */
    @JsonProperty("verification_code")
    public String code;
}
