/*
 * Activity lifecycle callbacks that the host game forwards to the SDK. OG173 implements them and
 * passes each call on to its observers, for example the BI heartbeat timer.
 */
package com.u17173.overseas.go;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity 生命周期通知。
 */
public interface ActivityLifeCycle {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
