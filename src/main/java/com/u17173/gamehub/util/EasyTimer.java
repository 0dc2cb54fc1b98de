/*
 * Wraps a java.util.Timer that runs a Callback after a delay and then at a fixed period on the
 * timer's background thread, not the UI thread. Each call to start builds a fresh Timer and task.
 * cancel stops both and drops them, and the shared mCanceled flag also makes a task that is
 * already running stop itself on its next tick.
 */
package com.u17173.gamehub.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 基于 {@link Timer} 简单封装的定时器.
 */
public class EasyTimer {
    public Timer mTimer;
    public TimerTask mTimerTask;
    public boolean mStarted = false;
    public boolean mCanceled;
    public Callback mCallback;

    /**
     * 取消该定时器
     */
    public void cancel() {
        // The flag is set first so that a run already under way cancels itself instead of firing
        // the callback. mStarted is left unchanged.
        mCanceled = true;
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
        mTimerTask = null;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void setStarted(boolean started) {
        mStarted = started;
    }

    /**
     * 启动定时器
     * @param delay 延迟毫秒数
     * @param period 间隔毫秒数
     * @param callback 定时器回调
     */
    public void start(long delay, long period, Callback callback) {
        mCallback = callback;

        mStarted = true;
        mCanceled = false;
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mCanceled) {
                    cancel();
                    return;
                }
                if (mCallback != null) {
                    mCallback.onTime();
                }
            }
        };

        mTimer.schedule(mTimerTask, delay, period);
    }

    /**
     * 定时器回调.
     */
    public interface Callback {

        /**
         * 定时触发.
         */
        void onTime();
    }
}
