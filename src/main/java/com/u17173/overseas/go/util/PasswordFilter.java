/*
 * Input filter for password fields: keeps printable ASCII without spaces ('!' to '~') and drops
 * every other typed or pasted character.
 */
package com.u17173.overseas.go.util;

import android.text.InputFilter;
import android.text.Spanned;

public class PasswordFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder(end - start);
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c >= '!' && c <= '~') {
                sb.append(c);
            }
        }
        // null keeps the input unchanged.
        if (sb.length() == end - start) {
            return null;
        }
        return sb.toString();
    }
}
