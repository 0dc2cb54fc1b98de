/*
 * Checks the dialogs Utils shows over a plain activity and its MD5 helper. The exit dialog's
 * Cancel only closes it, and the no-network dialog's Settings opens the system settings with
 * request code 0. md5Decode must hash a non-ASCII string's UTF-8 bytes to 32 lowercase hex digits.
 */
package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;

import com.cylatra.sdk.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The host activity's dialogs and the MD5 digest. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * A field initialiser, and JUnit makes a new instance per test method, so each test gets a
     * fresh, fully set-up activity.
     */
    private final Activity mActivity = Robolectric.setupActivity(Activity.class);

    @Test
    public void exitGameDialogCancelOnlyCloses() {
        Utils.ShowExitGame(mActivity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to quit the game?", shadowOf(dialog).getMessage().toString());
        assertEquals("Quit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Quit is the negative button and Cancel the positive one, the reverse of the usual
        // placement.
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's queued work on the main looper before the outcome is checked.
        shadowMainLooper().idle();
        assertFalse(dialog.isShowing());
        // Cancel leaves the activity running.
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void networkDialogOpensTheSettings() {
        Utils.ShowNetworkConfig(mActivity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No network connection. Please check your network settings.",
                shadowOf(dialog).getMessage().toString());
        assertEquals("Quit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        assertEquals("Settings", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the Settings click's work run so the started intent is recorded before it is read.
        shadowMainLooper().idle();
        ShadowActivity.IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_SETTINGS, started.intent.getAction());
        assertEquals(0, started.requestCode);
    }

    @Test
    public void md5DecodeGivesPaddedLowercaseHexOfUtf8() {
        // The é makes the input non-ASCII, so the expected digest depends on UTF-8, and its
        // leading 0 checks that a byte below 0x10 keeps two hex digits.
        assertEquals("07117fe4a1ebd544965dc19573183da2", Utils.md5Decode("caf\u00e9"));
    }
}
