/*
 * Shows a full-screen loading dialog on the activity that ActivityHolder currently holds. One
 * dialog is kept in mDialog and reused. Before each show or message change, getDialogView checks
 * that the dialog's activity is still alive and rebuilds the dialog on the current activity if it
 * is not. dismiss can be called from any thread, and every call does nothing while no activity is
 * held.
 */
package com.u17173.overseas.go.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.u17173.overseas.go.ActivityHolder;
import com.u17173.overseas.go.R;

public class OG173ProgressDialog {

    public OG173ProgressDialogView mDialog;

    private OG173ProgressDialogView createDialog() {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity == null) {
            return null;
        }
        return new OG173ProgressDialogView(activity);
    }

    private OG173ProgressDialogView getDialogView() {

        if (mDialog == null) {
            mDialog = createDialog();
        }

        if (mDialog != null) {
            Activity activity = mDialog.getActivity();
            // isDestroyed exists only from API 17, so on older levels only isFinishing is checked.
            if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                // The old dialog is dismissed before it is dropped, so its window is released from
                // the dying activity.
                dismiss();
                mDialog = null;
                mDialog = createDialog();
            }
        }

        return mDialog;
    }

    public void dismiss() {

        if (mDialog == null) {
            return;
        }

        try {
            // Dialog methods must run on the UI thread. From another thread the call is posted to
            // the main looper and repeated there, and it reads mDialog at the time it runs.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mDialog.dismiss();
            }
            else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMessage(String message) {
        OG173ProgressDialogView dialogView = getDialogView();
        if (dialogView == null) {
            return;
        }
        dialogView.setMessage(message);
    }

    public void show() {
        Dialog dialogView = getDialogView();
        if (dialogView == null) {
            return;
        }
        dialogView.show();
    }

    public static class OG173ProgressDialogView extends Dialog {

        public Activity mActivity;
        public String mMessage;
        public TextView mTvMessage;

        public OG173ProgressDialogView(@NonNull Activity activity) {
            super(activity, R.style.OG173ProgressDialog);
            mActivity = activity;
        }

        public Activity getActivity() {
            return mActivity;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Window window = getWindow();
            // requestWindowFeature must come before setContentView, or the window throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.og173_loading);
            // The fullscreen flag and the MATCH_PARENT width and height make the dialog cover the
            // whole screen.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);

            // A touch outside the content cancels the dialog.
            setCanceledOnTouchOutside(true);

            mTvMessage = findViewById(R.id.tvMessage);
            mTvMessage.setText(mMessage);
        }

        public void setMessage(String message) {
            // Until the dialog is first shown, onCreate has not run and mTvMessage is null. The
            // text is only stored then, and onCreate applies it later.
            this.mMessage = message;
            if (mTvMessage != null) {
                mTvMessage.setText(mMessage);
            }
        }
    }
}
