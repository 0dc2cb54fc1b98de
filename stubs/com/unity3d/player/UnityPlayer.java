/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer (the engine is not part of this build). Keeps
 * the current activity and turns each message to the C# side into one log line with tag "Unity",
 * which the start and the tests read.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    /**
     * The game activity, set by UnityPlayerActivity.onCreate.
     */
    public static Activity currentActivity;

    /**
     * Sends a message to a C# game object: logged as "gameObject method json".
     */
    public static void UnitySendMessage(String gameObject, String method, String json) {
        Log.i("Unity", gameObject + " " + method + " " + json);
    }
}
