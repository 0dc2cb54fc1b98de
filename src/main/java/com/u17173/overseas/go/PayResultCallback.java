/*
 * Outcome of one pay call: success after the purchase is verified and consumed, cancel when the
 * user backs out, or an error with the billing code (e.g. -1000 no network) and a message.
 */
package com.u17173.overseas.go;

/**
 * 支付结果回调。
 */
public interface PayResultCallback {

    void onSuccess();

    void onCancel();

    void onError(int code, String message);
}
