/*
 * Replaces the maker's device id library (no published artifact): reads the device's ANDROID_ID.
 */
package com.u17173.android.overseas.did.util;

import android.content.Context;
import android.provider.Settings;

public class AndroidIdUtil {

    /**
     * Returns Settings.Secure.ANDROID_ID, or "" when the device gives none.
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
