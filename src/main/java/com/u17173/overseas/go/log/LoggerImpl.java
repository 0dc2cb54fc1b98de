/*
 * Logger over android.util.Log; nothing is written unless debug is on.
 */
package com.u17173.overseas.go.log;

import android.util.Log;

/**
 * 日志打印实现。
 */
public class LoggerImpl implements Logger {

    /**
     * Used only by the Throwable overloads; the String overloads log under the caller's tag.
     */
    public static final String TAG = "OG173";

    /**
     * False until setDebug(true) is called, so a new logger prints nothing.
     */
    public boolean mDebug;

    @Override
    public boolean isDebug() {
        return mDebug;
    }

    @Override
    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    @Override
    public void e(Throwable e) {
        if (mDebug) {
            // The whole stack trace, with any causes, becomes one error entry.
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void e(String tag, String message) {
        if (mDebug) {
            // String.valueOf prints a null message as the text "null" and does not pass null to
            // Log.
            Log.e(tag, String.valueOf(message));
        }
    }

    @Override
    public void w(Throwable e) {
        if (mDebug) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void w(String tag, String message) {
        if (mDebug) {
            Log.w(tag, String.valueOf(message));
        }
    }

    @Override
    public void i(String tag, String message) {
        if (mDebug) {
            Log.i(tag, String.valueOf(message));
        }
    }

    @Override
    public void v(String tag, String message) {
        if (mDebug) {
            Log.v(tag, String.valueOf(message));
        }
    }

    @Override
    public void d(String tag, String message) {
        if (mDebug) {
            Log.d(tag, String.valueOf(message));
        }
    }
}
