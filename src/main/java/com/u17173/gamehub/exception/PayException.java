/*
 * Reported through PayResultNotifier.onError with the billing error code and message.
 */
package com.u17173.gamehub.exception;

/**
 * 支付失败.
 */
public class PayException extends Exception {

    public int code;

    public PayException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
