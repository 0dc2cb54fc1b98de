/*
 * Reported through InitNotifier.onError when init fails.
 */
package com.u17173.gamehub.exception;

/**
 * 初始化失败.
 */
public class InitException extends Exception {

    public InitException(String message) {
        super(message);
    }

    public InitException(String message, Throwable cause) {
        super(message, cause);
    }
}
