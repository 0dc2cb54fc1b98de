/*
 * Holds tasks that need a finished SDK init. Tasks submitted before notifySDKInitComplete wait in
 * submit order; at that call they run, and every later task runs at once. All run on the main
 * thread.
 */
package com.u17173.overseas.go;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化完成后才执行的延迟任务。
 */
public class InitDelayTaskController {

    /**
     * Created on first use.
     */
    public static InitDelayTaskController sInstance;

    public final List<Runnable> mTasks = new ArrayList<>();
    public boolean mInitComplete;

    public static synchronized InitDelayTaskController getInstance() {
        if (sInstance == null) {
            sInstance = new InitDelayTaskController();
        }
        return sInstance;
    }

    public synchronized void submit(Runnable task) {
        if (mInitComplete) {
            MainThreadController.getInstance().postToMainThread(task);
        } else {
            mTasks.add(task);
        }
    }

    public synchronized void notifySDKInitComplete() {
        mInitComplete = true;
        for (Runnable task : mTasks) {
            MainThreadController.getInstance().postToMainThread(task);
        }
        mTasks.clear();
    }
}
