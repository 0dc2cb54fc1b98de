/*
 * Logging contract with a debug switch; error and warning take a throwable or a tag and message,
 * the others only a tag and message.
 */
package com.u17173.overseas.go.log;

public interface Logger {

    boolean isDebug();

    void setDebug(boolean debug);

    void e(Throwable e);

    void e(String tag, String mesage);

    void w(Throwable e);

    void w(String tag, String mesage);

    void i(String tag, String mesage);

    void v(String tag, String mesage);

    void d(String tag, String mesage);
}
