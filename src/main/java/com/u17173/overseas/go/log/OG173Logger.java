/*
 * Hands out one shared Logger, creating a LoggerImpl on the first request.
 */
package com.u17173.overseas.go.log;

/**
 * 日志打印
 */

public class OG173Logger {

    public static volatile Logger sLogger;

    public static Logger getInstance() {
        if (sLogger == null) {
            synchronized (OG173Logger.class) {
                // The second null check inside the lock stops two racing threads from each
                // creating an instance.
                if (sLogger == null) {
                    sLogger = new LoggerImpl();
                }
            }
        }
        return sLogger;
    }
}
