/*
 * Shows a pay-result failure toast by resource name, but only when the init config's
 * isShowPayResultToast is true; otherwise it does nothing.
 */
package com.u17173.overseas.go.util;

import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.widget.OG173Toast;

public class DefaultToastHandler {
    public static void showPayToast(String resName) {
        if (!OG173.getInstance().getInitConfig().isShowPayResultToast()) {
            return;
        }

        OG173Toast.getInstance().showFailByResName(resName);
    }
}
