/*
 * Static hooks that complete or undo a login. On success it builds a JSON login result for the
 * host's login notifier, reports tracking and may show a follow-up dialog page. On failure or
 * logout it clears the stored session, the saved user and both third-party sign-ins; logout also
 * notifies the logout notifier.
 */
package com.u17173.overseas.go.page.user.login;

import android.app.Activity;

import com.u17173.json.exception.ModelConvertException;
import com.u17173.overseas.go.ActivityHolder;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.UserAgent;
import com.u17173.overseas.go.event.EventTracker;
import com.u17173.overseas.go.exception.LoginException;
import com.u17173.overseas.go.model.LoginResult;
import com.u17173.overseas.go.model.LoginResultParams;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.page.user.UserPageDialog;
import com.u17173.overseas.go.page.user.UserPageType;
import com.u17173.overseas.go.util.StringUtil;
import com.u17173.passport.model.User;

public class LoginScheduler {

    public static void onLoginSuccess(User user) {

        // The token comes from user.token, which getUser filled from the passport authorization,
        // together with the user agent and the app id from the init config.
        LoginResultParams params = new LoginResultParams(user.token,
                UserAgent.getInstance().getValue(),
                OG173.getInstance().getInitConfig().getAppId());
        // If the params cannot be converted, the notifier gets a LoginException instead, and no
        // tracking or dialog follows.
        try {
            LoginResult loginResult = new LoginResult(params.toJson());

            // Notifiers are optional; without one the login still completes locally.
            if (OG173.getInstance().getLoginNotifier() != null) {
                OG173.getInstance().getLoginNotifier().onSuccess(loginResult);
            }

            Activity activity = ActivityHolder.getInstance().get();
            // Tracking and dialogs need a live activity. Without one they are skipped, but the
            // notifier has already been told.
            if (activity != null) {
                // 上报用户登录信息
                EventTracker.getInstance().onLoginSuccess(activity, user.name, user.isQuickLoginUser());

                // 弹出用户引导
                UserPageDialog userPageDialog;
                // A cancelled account takes priority: the remove-account hint is shown even for a
                // guest without an email.
                if (user.isCancel) {
                    EventTracker.getInstance().onEvent(activity, "账号注销提示_显示提示");
                    userPageDialog = UserPageDialog.newInstance(activity, UserPageType.REMOVE_ACCOUNT_HINT);
                } else if (user.isQuickLoginUser() && StringUtil.isEmpty(user.email) && UserManager.getInstance().isTodayFirstQuickLogin()) {
                    EventTracker.getInstance().onEvent(activity, "绑定邮箱提示_显示提示");
                    userPageDialog = UserPageDialog.newInstance(activity, UserPageType.BIND_EMAIL_HINT);
                    userPageDialog.setCancelable(false);
                } else {
                    // Neither case applies, so no dialog is shown.
                    return;
                }
                userPageDialog.show();
            }
        } catch (ModelConvertException e) {
            e.printStackTrace();

            if (OG173.getInstance().getLoginNotifier() != null) {
                OG173.getInstance().getLoginNotifier().onError(new LoginException());
            }
        }
    }

    public static void onLoginFail() {
        cleanLoginInfo();
    }

    public static void onLogout() {
        cleanLoginInfo();

        if (OG173.getInstance().getLogoutNotifier() != null) {
            OG173.getInstance().getLogoutNotifier().onComplete();
        }

        // 上报用户登出事件
        Activity activity = ActivityHolder.getInstance().get();
        if (activity != null) {
            EventTracker.getInstance().onLogoutSuccess(activity);
        }
    }

    /**
     * The four steps share one try block, so an exception stops the remaining steps; it is only
     * printed, and the caller carries on.
     */
    public static void cleanLoginInfo() {
        try {
            DataManager.getInstance().logout();
            UserManager.getInstance().cleanUser();

            FacebookLogin.getInstance().logout();
            GoogleLogin.getInstance().logout(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
