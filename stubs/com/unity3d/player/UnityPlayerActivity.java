/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayerActivity: a plain Activity (no engine view)
 * that makes itself UnityPlayer.currentActivity when created.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
