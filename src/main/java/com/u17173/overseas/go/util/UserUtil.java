/*
 * Logs the current user out and copies profile fields from one user object into another. Logout
 * always ends by calling LoginScheduler.onLogout and then the optional callback. This happens
 * whether no user is signed in, the passport service call fails, or it succeeds, so local logout
 * still happens when the server cannot be reached.
 */
package com.u17173.overseas.go.util;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.page.user.login.LoginScheduler;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.User;

public class UserUtil {

    public interface LogoutCallback {
        void onComplete();
    }

    public static void logout(final LogoutCallback callback) {

        if (UserManager.getInstance().getUser() == null) {
            LoginScheduler.onLogout();
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        // The server result is ignored, and failure and success take the same path.
        DataManager.getInstance().getPassportService().logout(new ResponseCallback<PassportResult>() {

            @Override
            public void onFail(Throwable exception) {
                LoginScheduler.onLogout();
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onSuccess(Response<PassportResult> passportResultResponse) {
                LoginScheduler.onLogout();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * The fields are copied into the existing object in place, so every holder of that reference
     * sees the update. Fields not listed here keep their old values.
     */
    public static void updateUser(User user, User newUser) {
        user.name = newUser.name;
        user.email = newUser.email;
        user.mobile = newUser.mobile;
        user.type = newUser.type;
        user.social = newUser.social;
        user.isCancel = newUser.isCancel;
    }

}
