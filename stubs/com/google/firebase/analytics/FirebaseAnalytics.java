/*
 * Stand-in for Firebase Analytics' FirebaseAnalytics: each event becomes one log line with tag
 * "Firebase" ("name {key=value, ...}").
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseAnalytics {

    private static FirebaseAnalytics sInstance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /**
     * @param params may be null
     */
    public void logEvent(String name, Bundle params) {
        Map<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        Log.i("Firebase", name + " " + values);
    }
}
