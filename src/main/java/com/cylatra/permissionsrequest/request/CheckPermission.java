/*
 * Checks which of the given permissions the app already holds.
 */
package com.cylatra.permissionsrequest.request;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class CheckPermission {

    /**
     * True when every permission is granted (also for an empty array).
     */
    public static boolean checkPermissionAllGranted(Activity activity, String[] permissions) {
        return checkPermissionDenied(activity, permissions).isEmpty();
    }

    /**
     * The permissions not yet granted, in the given order.
     */
    public static List<String> checkPermissionDenied(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
