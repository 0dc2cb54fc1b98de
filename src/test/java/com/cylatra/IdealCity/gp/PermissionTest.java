/*
 * Tests PermissionHandler's request modes and RequestPermissions on a bare Robolectric activity.
 * Each ask appends the handler's boolean result to mResults, so a test asserts the whole sequence
 * as one string. Denials are fed in through onRequestPermissionsResult and the rationale flag
 * through the package manager shadow. The tip dialog is answered by clicking its positive button.
 */
package com.cylatra.IdealCity.gp;

import static com.u17173.gamehub.util.PermissionHandler.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.AlertDialog;

import com.cylatra.permissionsrequest.request.RequestPermissions;
import com.u17173.gamehub.util.PermissionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private static final String[] ASKED = {"android.permission.CAMERA"};
    /**
     * Holds each callback's result in order; for example, three false results read
     * falsefalsefalse.
     */
    private final StringBuilder mResults = new StringBuilder();
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    /** ONCE: false at a denial. MULTIPLE: false at a blocked denial, or at the tip once blocked. */
    @Test
    public void onceAndMultipleGiveUp() {
        // ONCE gives up at the first denial, with no tip.
        deny(ask(REQUEST_ONCE));
        deny(ask(REQUEST_MULTIPLE)); // blocked
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        mayAsk(true);
        deny(ask(REQUEST_MULTIPLE));
        mayAsk(false);
        // Rationale is off by the tap, so the tip cannot ask again and MULTIPLE gives the third
        // false.
        tapGrant();
        assertEquals("falsefalsefalse", mResults.toString());
    }

    /** FORCE: the tip asks again while it may, else opens settings, until granted. */
    @Test
    public void forceAsksUntilGranted() {
        mayAsk(true);
        PermissionHandler handler = ask(REQUEST_FORCE);
        // Kept to show, by identity, that tapping the tip makes a new request.
        Object first = shadowOf(mActivity).getLastRequestedPermission();
        deny(handler);
        assertEquals("必要权限提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        tapGrant();
        assertNotSame(first, shadowOf(mActivity).getLastRequestedPermission());
        mayAsk(false);
        deny(handler);
        tapGrant();
        // With the rationale off, the tip opens the app's details settings instead of asking.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS",
                shadowOf(mActivity).getNextStartedActivity().getAction());
        shadowOf(mActivity).grantPermissions(ASKED);
        handler.onResume(mActivity); // back from settings
        ask(REQUEST_ONCE); // granted: true at once
        // The first true comes from FORCE after settings; the second from ONCE finding the
        // permission already held.
        assertEquals("truetrue", mResults.toString());
    }

    @Test
    public void requestPermissionsAsksOnlyForMissing() {
        String[] both = {"android.permission.RECORD_AUDIO", ASKED[0]};
        shadowOf(mActivity).grantPermissions(both[0]);
        // False while anything is missing, and the request made names only the missing permission;
        // true once all are held.
        assertFalse(RequestPermissions.getInstance().requestPermissions(mActivity, both, 7));
        assertArrayEquals(ASKED, shadowOf(mActivity).getLastRequestedPermission().requestedPermissions);
        shadowOf(mActivity).grantPermissions(ASKED);
        assertTrue(RequestPermissions.getInstance().requestPermissions(mActivity, both, 7));
    }

    private PermissionHandler ask(int mode) {
        PermissionHandler handler = new PermissionHandler(ASKED, "", mode);
        handler.requestPermissions(mActivity, mResults::append);
        return handler;
    }

    private void deny(PermissionHandler handler) { // as GameHub forwards it
        // Request code 0 and a result of -1, PackageManager.PERMISSION_DENIED, for the one
        // permission.
        handler.onRequestPermissionsResult(mActivity, 0, ASKED, new int[] {-1});
    }

    private void mayAsk(boolean rationale) {
        shadowOf(mActivity.getPackageManager()).setShouldShowRequestPermissionRationale(ASKED[0], rationale);
    }

    /** Taps "去授权". */
    private void tapGrant() {
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted before the next assertion.
        shadowMainLooper().idle();
    }
}
