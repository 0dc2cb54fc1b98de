/*
 * What LoginNotifier.onSuccess hands the game: the platform's login token (a JSON text) and the
 * channel id, both to be verified by the game's own server.
 */
package com.u17173.gamehub.model;

/**
 * 登录结果.
 */
public class LoginResult {

    /**
     * 平台登录结果 JSON（含 token、user agent 和 appId）.
     */
    public String accessToken;

    /**
     * 渠道 id.
     */
    public String channelId;
}
