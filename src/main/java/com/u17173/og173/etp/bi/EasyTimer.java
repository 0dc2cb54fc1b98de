/*
 * Wraps java.util.Timer to call a Callback repeatedly after a delay, with a cancel flag that also
 * stops a run already under way. cancel releases the Timer, so each start builds a new one.
 */
package com.u17173.og173.etp.bi;

import java.util.Timer;
import java.util.TimerTask;

public class EasyTimer {

    public TimerTask mTimerTask;
    public Timer mTimer;
    public Callback mCallback;
    public boolean mCanceled;
    public boolean mStarted = false;

    /**
     * Sets the flag before cancelling so an in-progress run returns; nulling the fields means a
     * later start must create fresh ones.
     */
    public void cancel() {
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
     * Delay and period are in milliseconds, and the callback runs on the Timer's background
     * thread, not the caller's.
     */
    public void start(long delay, long period, Callback callback) {
        cancel();
        mCallback = callback;
        mStarted = true;
        mCanceled = false;
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Covers a run that fires after cancel() set the flag.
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

    public interface Callback {
        void onTime();
    }

}
