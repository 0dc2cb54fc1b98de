/*
 * Holds the current Activity for code that has no Activity of its own (toasts, dialogs, resource
 * lookups, billing events). The reference is weak, so a finished Activity can be collected and
 * get then returns null.
 */
package com.u17173.overseas.go;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 当前 Activity 持有者。
 */
public class ActivityHolder {

    /**
     * Created on first use.
     */
    public static ActivityHolder sInstance;

    public WeakReference<Activity> mActivity;

    public static synchronized ActivityHolder getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityHolder();
        }
        return sInstance;
    }

    public void set(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    /**
     * Null until set is called or after the Activity has been collected.
     */
    public Activity get() {
        return mActivity != null ? mActivity.get() : null;
    }
}
