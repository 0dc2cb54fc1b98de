/*
 * Passed to LoginNotifier.onError when a login succeeded but its result could not be built.
 */
package com.u17173.overseas.go.exception;

/**
 * 登录异常。
 */
public class LoginException extends Exception {

    public LoginException() {
        super("login result error");
    }
}
