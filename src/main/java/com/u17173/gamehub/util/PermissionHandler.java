/*
 * Asks for a set of runtime permissions and reports the result once through a Callback, with the
 * retry behaviour set by the request mode. The host activity must forward its
 * onRequestPermissionsResult and onResume calls here, because those calls drive the retries. After
 * a denial, the flow either completes with false or shows a non-cancelable tip dialog. That dialog
 * requests the permissions again or, when they can no longer be asked for, opens the app's
 * settings page and re-checks on return.
 */
package com.u17173.gamehub.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.u17173.gamehub.GameHub;

/**
 * 权限管理
 */
public class PermissionHandler {
    public static int REQUEST_ONCE = 0; // 只征求一次权限，不管有没有成功都不会再征求
    public static int REQUEST_MULTIPLE = 1; // 征求多次权限，每次都提示，如果用户选了拒绝不再询问会直接调 onComplete(false)
    public static int REQUEST_FORCE = 2; // 强制征求权限，无论怎么样都不调回调，直到权限获取为止，如果拒绝不再询问，会打开权限设置页面，而且有可能会导致用户循环开关游戏

    public String[] mPermissions;
    public Callback mCallback;
    public String mTip;
    /**
     * True from the moment a system request is made until the callback fires. Results and resumes
     * that arrive while it is false are ignored.
     */
    public boolean startRequest;
    /**
     * Set when the settings page has been opened, so that the next onResume re-checks the
     * permissions.
     */
    public boolean toSettings;
    public int mRequestMode;

    /**
     * 权限回调接口
     */
    public interface Callback {
        void onComplete(boolean hasAllPermission);
    }

    public PermissionHandler(String[] permissions, String tip) {
        mPermissions = permissions;
        mTip = tip;
        // Without an explicit mode, the mode comes from GameHub's init config, so GameHub must be
        // initialised before this constructor runs.
        mRequestMode = GameHub.getInstance().getInitConfig().permissionRequestMode;
    }

    public PermissionHandler(String[] permissions, String tip, int requestMode) {
        mPermissions = permissions;
        mTip = tip;
        mRequestMode = requestMode;
    }

    /**
     * 判断是否有权限
     *
     */
    public boolean hasPermissions(Activity activity) {
        for (String permission : mPermissions) {
            if (!hasPermission(activity, permission)) {
                return false;
            }
        }

        return true;
    }

    public boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求一次所有权限
     */
    private void internalRequestPermissions(Activity activity) {
        // When everything is already granted, the callback runs at once, before requestPermissions
        // returns, and no system prompt is shown.
        if (hasPermissions(activity)) {
            onComplete(true);
        } else {
            // The request code is always 0. onRequestPermissionsResult does not check it and
            // re-reads the granted state instead of using grantResults.
            ActivityCompat.requestPermissions(activity, mPermissions, 0);
            startRequest = true;
        }
    }

    /**
     * 完成处理
     */
    private void onComplete(boolean hasAllPermission) {
        if (mCallback != null) {
            mCallback.onComplete(hasAllPermission);
        }
        // Cleared after the callback, so later results or resumes no longer trigger anything.
        startRequest = false;
    }

    /**
     * 权限拒绝不再询问
     */
    private boolean rejectShowPermissions(Activity activity) {
        for (String permission : mPermissions) {
            if (rejectShowPermission(activity, permission)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 权限拒绝不再询问
     */
    private boolean rejectShowPermission(Activity activity, String permission) {
        if (hasPermission(activity, permission)) {
            return false;
        }

        // shouldShowRequestPermissionRationale is false after a permanent denial and also for a
        // permission that was never asked for, so either case counts here.
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * 显示权限提示
     */
    private void showTipDialog(Activity activity) {
        showTipDialog(activity, "必要权限提示", mTip, null, null);
    }

    /**
     * 显示提示
     *
     */
    private void showTipDialog(Activity activity, String title, String message, String cancelText, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If nothing is blocked, the system prompt is shown again. Otherwise multiple mode
                // gives up, and the other modes send the user to the settings page.
                if (!rejectShowPermissions(activity)) {
                    internalRequestPermissions(activity);
                } else {
                    if (mRequestMode == REQUEST_MULTIPLE) {
                        // 取消权限申请
                        onComplete(false);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                        toSettings = true;
                    }
                }
            }
        });

        if (com.u17173.overseas.go.util.StringUtil.isNotEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, onClickListener);
        }

        // Because the dialog is not cancelable, it closes only through its buttons. The short form
        // passes no cancel text, which leaves only the grant button.
        builder.setCancelable(false);
        builder.show();
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (!startRequest) {
            return;
        }

        if (hasPermissions(activity)) {
            onComplete(true);
        } else if (mRequestMode == REQUEST_ONCE) {
            onComplete(false);
        } else {
            // Reached only in multiple or force mode. Multiple mode stops once a permission is
            // blocked, while force mode keeps showing the tip.
            if (rejectShowPermissions(activity) && mRequestMode == REQUEST_MULTIPLE) {
                onComplete(false);
            } else {
                showTipDialog(activity);
            }
        }
    }

    public void onResume(Activity activity) {
        if (!startRequest) {
            return;
        }

        // Only a return from the settings page is handled; ordinary resumes during a system prompt
        // are skipped.
        if (toSettings) {
            // 回到页面再次询问
            toSettings = false;
            if (hasPermissions(activity)) {
                onComplete(true);
            } else {
                showTipDialog(activity);
            }
        }
    }

    public void requestPermissions(Activity activity, Callback callback) {
        mCallback = callback;
        internalRequestPermissions(activity);
    }
}
