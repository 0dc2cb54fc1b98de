/*
 * A small dialog with a message and one button. A click on the button closes the dialog and then
 * calls OnConfirmClickListener.onConfirm. It cannot be cancelled with back or an outside touch, so
 * the button is the only way out (login uses it as "Retry").
 */
package com.u17173.overseas.go.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.u17173.overseas.go.R;

public class OG173ErrorDialog extends Dialog {

    public String mMessage;
    public String mButtonText;
    public OnConfirmClickListener mListener;

    public static OG173ErrorDialog newInstance(@NonNull Activity activity, String message, String buttonText,
                                               OnConfirmClickListener listener) {
        return new OG173ErrorDialog(activity, message, buttonText, listener);
    }

    public OG173ErrorDialog(@NonNull Activity activity, String message, String buttonText,
                            OnConfirmClickListener listener) {
        super(activity, R.style.OG173ErrorDialog);
        mMessage = message;
        mButtonText = buttonText;
        mListener = listener;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.og173_error_dialog);
        ((TextView) findViewById(R.id.tvMessage)).setText(mMessage);
        TextView btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setText(mButtonText);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm();
                }
            }
        });
    }

    public interface OnConfirmClickListener {
        void onConfirm();
    }
}
