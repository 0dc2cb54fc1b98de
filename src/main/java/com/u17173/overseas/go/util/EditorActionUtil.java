/*
 * Small helpers that set focus and keyboard action options on EditText fields.
 */
package com.u17173.overseas.go.util;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class EditorActionUtil {

    /**
     * Passing false removes focus and long-press from the field, so it can't be typed into or
     * long-pressed; true restores all three.
     */
    public static void setEditTextEnable(EditText editText, boolean editable) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setLongClickable(editable);
    }

    public static void setNextAndDone(EditText... editTexts) {
        // Every field but the last gets Next and the last gets Done, all with fullscreen keyboard
        // editing turned off; for (email, password), email gets Next and password Done. An empty
        // call changes nothing.
        for (int i = 0; i < editTexts.length; i++) {
            if (i < editTexts.length - 1) {
                editTexts[i].setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_FULLSCREEN);
            } else {
                editTexts[i].setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_FULLSCREEN);
            }
        }
    }
}
