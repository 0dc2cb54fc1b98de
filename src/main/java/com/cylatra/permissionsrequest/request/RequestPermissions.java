/*
 * Asks the user at runtime for whichever of the given permissions still need granting, through one
 * shared instance created on first use. A true result means nothing had to be asked. False means a
 * system request was sent, and its outcome arrives later in the activity's permission-result
 * callback under the same request code.
 */
package com.cylatra.permissionsrequest.request;

import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.util.List;

public class RequestPermissions implements IRequestPermissions {
    private static RequestPermissions requestPermissions;

    public static RequestPermissions getInstance(){
        if (requestPermissions == null){
            requestPermissions = new RequestPermissions();
        }
        return requestPermissions;
    }

    private boolean requestAllPermission(Activity activity,String[] permissions,int requestCode){
        if (CheckPermission.checkPermissionAllGranted(activity,permissions)){
            return true;
        }
        ActivityCompat.requestPermissions(activity, permissions,requestCode);
        return false;
    }
    private boolean requestNeedPermission(Activity activity,String[] permissions,int requestCode){
        List<String> needPermissions = CheckPermission.checkPermissionDenied(activity,permissions);
        if (needPermissions.size() == 0 ){
            return true;
        }
        ActivityCompat.requestPermissions(activity,needPermissions.toArray(new String[needPermissions.size()]), requestCode);
        return false;
    }
    @Override
    public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Before API 23 (M), permissions are granted at install time, so there is nothing to
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }
        return requestNeedPermission(activity,permissions,requestCode);
    }
}
