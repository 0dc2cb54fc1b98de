/*
 * GameHub's debug log over android.util.Log; lines are written only while debug is on (set from
 * the init config).
 */
package com.u17173.gamehub.logger;

import android.util.Log;

/**
 * GameHub 日志.
 */
public class GameHubLogger {

    public static volatile GameHubLogger sInstance;

    public boolean mDebug;

    public static GameHubLogger getInstance() {
        if (sInstance == null) {
            synchronized (GameHubLogger.class) {
                if (sInstance == null) {
                    sInstance = new GameHubLogger();
                }
            }
        }
        return sInstance;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public void d(String tag, String message) {
        if (mDebug) {
            Log.d(tag, message);
        }
    }
}
