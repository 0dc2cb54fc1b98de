/*
 * Reported through LogoutNotifier.onError when logout fails.
 */
package com.u17173.gamehub.exception;

/**
 * 退出登录失败.
 */
public class LogoutException extends Exception {

    public LogoutException(String message) {
        super(message);
    }
}
