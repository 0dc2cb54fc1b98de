/*
 * Reported through LoginNotifier.onError when login fails.
 */
package com.u17173.gamehub.exception;

/**
 * 登录失败.
 */
public class LoginException extends Exception {

    public LoginException(String message, Throwable cause) {
        super(message, cause);
    }
}
