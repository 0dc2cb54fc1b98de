/*
 * Runs work on the main thread through a Handler on the main Looper. A task posted from the main
 * thread itself runs at once.
 */
package com.u17173.overseas.go;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程调度。
 */
public class MainThreadController {

    /**
     * Null until init runs.
     */
    public static MainThreadController sInstance;

    public Handler mMainHandler;

    public MainThreadController() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public static void init() {
        sInstance = new MainThreadController();
    }

    public static MainThreadController getInstance() {
        return sInstance;
    }

    public void postToMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }
}
