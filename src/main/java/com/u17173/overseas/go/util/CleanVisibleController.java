/*
 * Shows a clear button only while its EditText holds text, and empties the field when the button
 * is tapped. Build it through newInstance, which runs init; the constructor alone registers no
 * listeners, so the button would never change.
 */
package com.u17173.overseas.go.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class CleanVisibleController implements TextWatcher {

    public EditText mEtInput;
    public View mBtnClean;

    public CleanVisibleController(EditText etInput, View btnClean) {
        mEtInput = etInput;
        mBtnClean = btnClean;
    }

    private void init() {
        // The button starts hidden whatever the field holds, so text already present before init
        // does not show it until the next edit.
        mBtnClean.setVisibility(View.INVISIBLE);
        mEtInput.addTextChangedListener(this);
        mBtnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtInput.setText("");
                mBtnClean.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static CleanVisibleController newInstance(EditText etInput, View btnClean) {
        CleanVisibleController controller = new CleanVisibleController(etInput, btnClean);
        controller.init();
        return controller;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit: one or more characters shows the button; deleting the last
        // character hides it again.
        mBtnClean.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
