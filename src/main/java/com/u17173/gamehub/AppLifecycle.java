/*
 * Tells its listeners when the app as a whole goes to the background or comes back, by counting
 * started activities: the first start means foreground, the last stop means background. It must
 * be registered with the Application before the first activity starts.
 */
package com.u17173.gamehub;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用前后台监听.
 */
public class AppLifecycle implements Application.ActivityLifecycleCallbacks {

    public static volatile AppLifecycle sInstance;

    public List<Listener> mListeners = new ArrayList<>();

    /**
     * 已启动（onStart 后未 onStop）的 Activity 个数.
     */
    public int mStartedCount;

    /**
     * 前后台切换监听.
     */
    public interface Listener {
        void intoBackground();

        void intoForeground();
    }

    public static AppLifecycle getInstance() {
        if (sInstance == null) {
            synchronized (AppLifecycle.class) {
                if (sInstance == null) {
                    sInstance = new AppLifecycle();
                }
            }
        }
        return sInstance;
    }

    public void add(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        if (mStartedCount == 1) {
            for (Listener listener : mListeners) {
                listener.intoForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedCount--;
        if (mStartedCount == 0) {
            for (Listener listener : mListeners) {
                listener.intoBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
