/*
 * Reads and checks the email and password fields of the login and register pages. A bad field
 * throws IllegalArgumentException whose message is the text of a string resource, ready to toast.
 */
package com.u17173.overseas.go.util;

import android.util.Patterns;
import android.widget.EditText;

public class FieldChecker {

    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final int PASSWORD_MAX_LENGTH = 20;

    /**
     * @return the trimmed email
     * @throws IllegalArgumentException when it is empty or not an email address
     */
    public static String getEmail(EditText editText) {
        String email = editText.getText().toString().trim();
        if (email.isEmpty()) {
            throw new IllegalArgumentException(ResUtil.getString(editText.getContext(), "og173_user_email_empty"));
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            throw new IllegalArgumentException(ResUtil.getString(editText.getContext(), "og173_user_email_invalid"));
        }
        return email;
    }

    /**
     * @return the trimmed password
     * @throws IllegalArgumentException when it is empty or not 6 to 20 characters long
     */
    public static String getPassword(EditText editText) {
        String password = editText.getText().toString().trim();
        if (password.isEmpty()) {
            throw new IllegalArgumentException(ResUtil.getString(editText.getContext(), "og173_user_password_empty"));
        }
        if (password.length() < PASSWORD_MIN_LENGTH || password.length() > PASSWORD_MAX_LENGTH) {
            throw new IllegalArgumentException(ResUtil.getString(editText.getContext(), "og173_user_password_invalid"));
        }
        return password;
    }
}
