/*
 * Logging contract with a debug switch; error and warning take a throwable or a tag and message,
 * the others only a tag and message.
 */
package com.u17173.overseas.go.log;

public interface Logger {

    boolean isDebug();

    void setDebug(boolean debug);

    void e(Throwable e);

    void e(String tag, String message);

    void w(Throwable e);

    void w(String tag, String message);

    void i(String tag, String message);

    void v(String tag, String message);

    void d(String tag, String message);
}
