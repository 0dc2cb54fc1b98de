/*
 * Sends a limited number of heartbeat uploads at a fixed interval while a user is logged in and
 * the app is in the foreground. onLogin records the uid and starts an EasyTimer; onStop cancels it
 * and onResume restarts it while logged in; onLogout stops it and clears the uid. Each tick
 * uploads the interval and tick count. Once the count reaches the configured times the heartbeat
 * stops for good, since mFinish is never reset.
 */
package com.u17173.og173.etp.bi;

import android.app.Activity;
import android.content.Intent;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.etp.bi.data.BIDataManager;
import com.u17173.og173.etp.bi.data.model.HeartbeatConfig;
import com.u17173.overseas.go.ActivityLifeCycle;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.log.OG173Logger;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.passport.model.User;

public class HeartbeatTimer implements ActivityLifeCycle {

    public static final String TAG = "HeartbeatTimer";

    public HeartbeatConfig mConfig;
    public EasyTimer mEasyTimer;
    public boolean mStart;
    public int mTimes;
    public String mUid;
    public boolean mFinish;

    public HeartbeatTimer(HeartbeatConfig config) {
        mEasyTimer = new EasyTimer();
        mConfig = config;
        // Registers for activity lifecycle callbacks as soon as it is built, so onResume and
        // onStop drive the timer from then on.
        OG173.getInstance().addActivityLifeCycleObserver(this);
        OG173Logger.getInstance().d(TAG, "intervalSec=" + config.intervalSec + ", times=" + config.times);
    }

    public boolean enable() {
        // A config whose times is zero or negative turns the heartbeat off entirely.
        return mConfig.times > 0;
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        if (!enable()) {
            return;
        }

        if (mFinish) {
            return;
        }

        // Coming to the foreground alone does not start beats; a login must have set mStart first.
        if (!mStart) {
            return;
        }
        start();
        OG173Logger.getInstance().d(TAG, "intoForeground");
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {
        if (!enable()) {
            return;
        }

        if (mFinish) {
            return;
        }

        if (!mStart) {
            return;
        }
        // Going to the background stops the beats; the tick count is not kept, and the next start
        // counts from zero.
        mEasyTimer.cancel();
        OG173Logger.getInstance().d(TAG, "intoBackground");
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onLogin() {

        if (!enable()) {
            return;
        }

        if (mFinish) {
            return;
        }

        User user = UserManager.getInstance().getUser();
        if (user != null) {
            mUid = user.id;
        }
        mStart = true;
        start();
    }

    public void onLogout() {

        if (!enable()) {
            return;
        }

        if (mFinish) {
            return;
        }

        mStart = false;
        mUid = null;
        mEasyTimer.cancel();
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    private void start() {
        mTimes = 0;
        // Delay and period both equal the interval in milliseconds, so the first beat comes one
        // full interval after start. With intervalSec 300 and times 1, the first tick at 300000 ms
        // uploads (300, 1) and then finishes.
        mEasyTimer.start(mConfig.intervalSec * 1000, mConfig.intervalSec * 1000, new EasyTimer.Callback() {
            @Override
            public void onTime() {
                mTimes++;
                OG173Logger.getInstance().d(TAG, "onTime=" + mTimes);
                upload(mConfig.intervalSec, mTimes);

                // mTimes is reset by every start, so the limit counts beats since the last start,
                // not in total.
                if (mTimes >= mConfig.times) {
                    mFinish = true;
                    mEasyTimer.cancel();
                    OG173Logger.getInstance().d(TAG, "finish");
                }
            }
        });
    }

    private void upload(int intervalSec, int times) {
        // Upload results are ignored; a failed beat is not retried.
        BIDataManager.getInstance().getBIService().uploadHeartbeat(mUid, intervalSec, times, new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {

            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

}
