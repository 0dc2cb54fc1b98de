/*
 * Checks the clipboard bridge of SDKManager. getClipBoardText returns "" before anything is
 * copied, returns what a CopyToBoard event put there, and returns "" again once the primary clip
 * holds a URI instead of text.
 */
package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import com.cylatra.sdk.SDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {

    /** CopyToBoard puts the text on the clipboard and getClipBoardText gives it back; no text gives "". */
    @Test
    public void copiedTextComesBack() throws Exception {
        Program program = Program.start();
        SDKManager sdk = SDKManager.getInstance();
        assertEquals("", sdk.getClipBoardText());

        program.run("{\"eventName\":\"CopyToBoard\",\"param\":\"invite 42\"}");
        assertEquals("invite 42", sdk.getClipBoardText());

        ClipboardManager clipboard =
                (ClipboardManager) program.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // A clip made only of a URI carries no text, so the getter must give the empty string, not
        // the URI.
        clipboard.setPrimaryClip(ClipData.newRawUri(null, Uri.parse("content://com.standin.picker/head.png")));
        assertEquals("", sdk.getClipBoardText());
    }
}
