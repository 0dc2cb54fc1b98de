/*
 * Signs requests with the app secret: sign covers the request path and the sorted parameter text,
 * signUa the User-Agent text. Both are a keyed HMAC-SHA256 given as lower-case hex.
 */
package com.u17173.overseas.go.data;

import android.app.Application;

import com.u17173.overseas.go.config.InitConfig;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名算法。
 */
public class EasyG173Lib {

    public static final String ALGORITHM = "HmacSHA256";

    /**
     * Null until init runs; signing before that throws.
     */
    public byte[] mSecret;

    /**
     * Signs with the game app secret.
     */
    public void init(Application application, InitConfig initConfig) {
        init(application, initConfig, initConfig.getAppSecret());
    }

    /**
     * Signs with the given secret, e.g. the passport app secret.
     */
    public void init(Application application, InitConfig initConfig, String secret) {
        mSecret = (secret != null ? secret : "").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * 请求签名。
     *
     * @param path 请求路径，如 /v1/time
     * @param text 按 key 排序拼接的参数
     */
    public String sign(String path, String text) {
        return hmac(path + text);
    }

    /**
     * User-Agent 签名。
     */
    public String signUa(String text) {
        return hmac(text);
    }

    private String hmac(String text) {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            // SecretKeySpec refuses an empty key; for HMAC one zero byte is the same key.
            mac.init(new SecretKeySpec(mSecret.length > 0 ? mSecret : new byte[1], ALGORITHM));
            byte[] digest = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
