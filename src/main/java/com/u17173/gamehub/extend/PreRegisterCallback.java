/*
 * Answer to GameHubExtend.preRegisterConfirm.
 */
package com.u17173.gamehub.extend;

/**
 * 预注册奖励确认回调.
 */
public interface PreRegisterCallback {

    void onSuccess();

    void onError(int code, String message);
}
