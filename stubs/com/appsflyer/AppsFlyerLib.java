/*
 * Stand-in for the AppsFlyer SDK's (5.x) AppsFlyerLib: log lines with tag "AppsFlyer", a uid kept
 * per install in SharedPreferences, and an organic install ({"af_status":"Organic"}) reported to
 * the conversion listener on the main thread once tracking starts.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerConversionListener mConversionListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        mConversionListener = conversionListener;
        Log.i(TAG, "init " + key);
        return this;
    }

    public void startTracking(Application application) {
        Log.i(TAG, "startTracking uid " + getAppsFlyerUID(application));
        final AppsFlyerConversionListener listener = mConversionListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> conversionData = new HashMap<>();
                conversionData.put("af_status", "Organic");
                listener.onConversionDataSuccess(conversionData);
            }
        });
    }

    /**
     * @param eventValues may be null
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
    }

    /**
     * Made on first use as "epoch millis-random digits", as AppsFlyer's ids look.
     */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("standin_appsflyer", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong() % 10000000000000000L);
            sp.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
