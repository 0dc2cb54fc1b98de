/*
 * Works around the Android 7.1 (API 25) toast crash: when the app's window token is gone before
 * the toast shows, the toast's internal handler throws WindowManager.BadTokenException. hook()
 * replaces that handler (Toast.mTN.mHandler) by reflection with one that drops the exception.
 */
package com.u17173.overseas.go.widget;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public class NougatToast {

    public static void hook(Toast toast) {
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Handler handler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeHandler(handler));
        } catch (Exception e) {
            // Another layout of Toast's internals: leave the toast as it is.
            e.printStackTrace();
        }
    }

    private static class SafeHandler extends Handler {

        private final Handler mImpl;

        SafeHandler(Handler impl) {
            super(impl.getLooper());
            mImpl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            mImpl.handleMessage(msg);
        }
    }
}
