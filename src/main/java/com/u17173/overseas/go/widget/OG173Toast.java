/*
 * Shows custom success and failure toasts through one shared instance returned by getInstance.
 * Each public method gets the activity from ActivityHolder and does nothing when none is held. It
 * uses the given text, or first looks up a string resource by name and skips the toast if that
 * comes back empty. The private show methods inflate a named layout, put the text into its
 * tvMessage view, and show a new short toast placed one eighth of the screen height below center.
 */
package com.u17173.overseas.go.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.u17173.overseas.go.ActivityHolder;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.util.StringUtil;

public class OG173Toast {

    public Toast mToast;

    private Toast createToast() {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity == null) {
            return null;
        }
        Toast toast = new Toast(activity);
        // NougatToast.hook is applied only on API 25 (N_MR1), and other levels use the plain
        // Toast.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            NougatToast.hook(toast);
        }
        return toast;
    }

    public static OG173Toast sToast;
    /**
     * The instance is created on the first call, and later calls return the same object.
     */
    public static OG173Toast getInstance() {
        if (sToast == null) {
            sToast = new OG173Toast();
        }
        return sToast;
    }

    private void showFail(Context context, String text) {
        //加载XML
        View view = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "og173_toast_fail"), null);
        //设置显示的内容
        TextView textView = view.findViewById(ResUtil.getId(context, "tvMessage"));
        textView.setText(text);
        //创建Toast
        Toast toast = createToast();
        if (toast == null) {
            return;
        }
        // The y offset moves the toast below center, so on a screen 1920 pixels tall it sits 240
        // pixels lower.
        int y = context.getResources().getDisplayMetrics().heightPixels / 8;
        toast.setGravity(Gravity.CENTER, 0, y);
        //设置Toast持续时间
        toast.setDuration(Toast.LENGTH_SHORT);
        //设置Toast显示的View
        toast.setView(view);
        //显示Toast
        toast.show();
    }

    private void showSuccess(Context context, String text) {
        // These are the same steps as showFail, but with the success layout. The layout and view
        // ids are looked up by name through ResUtil rather than through R.
        View view = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "og173_toast_success"), null);
        TextView textView = view.findViewById(ResUtil.getId(context, "tvMessage"));
        textView.setText(text);
        // A new Toast is built for every call instead of reusing an earlier one.
        Toast toast = createToast();
        if (toast == null) {
            return;
        }
        int y = context.getResources().getDisplayMetrics().heightPixels / 8;
        toast.setGravity(Gravity.CENTER, 0, y);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public void showFail(String text) {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity == null) {
            return;
        }
        showFail(activity, text);
    }

    public void showFailByResName(String stringResName) {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity == null) {
            return;
        }
        String text = ResUtil.getString(activity, stringResName);
        // ResUtil.getString returns an empty string for an unknown name, so a missing resource
        // shows no toast at all rather than a blank one.
        if (StringUtil.isEmpty(text)) {
            return;
        }
        showFail(activity, text);
    }

    public void showFailByResName(String stringResName, String message) {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity == null) {
            return;
        }
        String text = ResUtil.getString(activity, stringResName);
        if (StringUtil.isEmpty(text)) {
            return;
        }
        // The extra message is added right after the resource text with no separator, and only
        // when the resource exists.
        showFail(activity, text + message);
    }

    public void showSuccess(String text) {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity == null) {
            return;
        }
        showSuccess(activity, text);
    }

    public void showSuccessByResName(String stringResName) {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity == null) {
            return;
        }
        String text = ResUtil.getString(activity, stringResName);
        if (StringUtil.isEmpty(text)) {
            return;
        }
        showSuccess(activity, text);
    }

}
