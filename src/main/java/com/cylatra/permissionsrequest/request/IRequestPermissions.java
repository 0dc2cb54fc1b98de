/*
 * What a runtime permission requester offers: ask for the given permissions under a request code.
 */
package com.cylatra.permissionsrequest.request;

import android.app.Activity;

public interface IRequestPermissions {
    /**
     * Returns true when nothing has to be asked; false when a request was sent and its outcome
     * arrives later in the activity's permission-result callback under requestCode.
     */
    boolean requestPermissions(Activity activity, String[] permissions, int requestCode);
}
