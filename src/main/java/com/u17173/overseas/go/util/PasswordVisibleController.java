/*
 * Toggles a password EditText between masked and plain text and keeps the button icon in step. The
 * constructor applies the starting state and installs the click listener. mTextType holds the
 * current state, shared by that listener and setTextType.
 */
package com.u17173.overseas.go.util;

import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

public class PasswordVisibleController {

    /**
     * Any textType other than INVISIBLE_PWD is handled as visible, both for the starting icon and
     * the input type.
     */
    public static final int INVISIBLE_PWD = 0;
    public static final int VISIBLE_PWD = 1;

    public EditText mEtPassword;
    public ImageView mIvTextType;
    public @DrawableRes
    int mInvisiblePwdRes;
    public @DrawableRes
    int mVisiblePwdRes;
    public int mTextType;

    public PasswordVisibleController(EditText etPassword, ImageView textTypeIv, @DrawableRes int invisiblePwdRes, @DrawableRes int visiblePwdRes, int textType) {
        mEtPassword = etPassword;
        mIvTextType = textTypeIv;
        mInvisiblePwdRes = invisiblePwdRes;
        mVisiblePwdRes = visiblePwdRes;
        mTextType = textType;

        mIvTextType.setImageResource(textType == INVISIBLE_PWD ? invisiblePwdRes : visiblePwdRes);
        setTextType(mTextType);
        textTypeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips mTextType, reapplies the input type and swaps the icon to match
                // the new state.
                if (mTextType == INVISIBLE_PWD) {
                    mTextType = VISIBLE_PWD;
                    setTextType(mTextType);
                    mIvTextType.setImageResource(mVisiblePwdRes);
                } else {
                    mTextType = INVISIBLE_PWD;
                    setTextType(mTextType);
                    mIvTextType.setImageResource(mInvisiblePwdRes);
                }
            }
        });
    }

    private void setTextType(int textType) {
        // Masked uses the text password variation; visible uses the visible-password variation.
        int inputType = textType == INVISIBLE_PWD ? InputType.TYPE_TEXT_VARIATION_PASSWORD
                | InputType.TYPE_CLASS_TEXT
                : InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        mEtPassword.setInputType(inputType);
        // Resetting the typeface keeps the same font in both states, since the password input type
        // can change it.
        mEtPassword.setTypeface(Typeface.DEFAULT);
        // Moves the cursor to the end of the text after the input type change.
        mEtPassword.setSelection(mEtPassword.getText().length());
    }
}
