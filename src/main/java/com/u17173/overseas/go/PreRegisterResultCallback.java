/*
 * Outcome of a pre-register confirmation: success once the reward purchase is reserved and
 * consumed, or an error with a code and a message.
 */
package com.u17173.overseas.go;

/**
 * 预注册确认结果回调。
 */
public interface PreRegisterResultCallback {

    void onSuccess();

    void onError(int code, String message);
}
