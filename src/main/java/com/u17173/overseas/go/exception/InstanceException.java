/*
 * Thrown by InstanceUtil when a class named in a config cannot be created by reflection; the
 * reflective failure is the cause.
 */
package com.u17173.overseas.go.exception;

/**
 * 反射实例化异常。
 */
public class InstanceException extends Exception {

    public InstanceException(String message, Throwable cause) {
        super(message, cause);
    }
}
