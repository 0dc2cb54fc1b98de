/*
 * Stand-in push plug-in (replaces the real push SDK): its listener logs each message handed to it
 * (tag "Push").
 */
package com.standin.gamehub;

import android.util.Log;

import com.u17173.gamehub.plugin.PushPlugin;

import java.util.Map;

public class PushStandIn extends EmptyPlugin implements PushPlugin {

    private final PushMessageListener mListener = new PushMessageListener() {
        @Override
        public void onMessage(Map<String, String> message) {
            Log.i("Push", String.valueOf(message));
        }
    };

    /**
     * @param param the plug-in's param from the init config (unused)
     */
    public PushStandIn(String param) {
    }

    @Override
    public PushMessageListener getPushMessageListener() {
        return mListener;
    }
}
