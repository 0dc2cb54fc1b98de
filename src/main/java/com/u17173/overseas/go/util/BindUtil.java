/*
 * Applies the login a bind request returns: its authorization becomes the credential of both
 * clients and the token of the saved user.
 */
package com.u17173.overseas.go.util;

import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.passport.model.Login;
import com.u17173.passport.model.User;

public class BindUtil {

    public static void onBindSuccess(Login login) {
        String authorization = login.getAuthorization();
        DataManager.getInstance().setAuthorization(authorization);
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            user.token = authorization;
            UserManager.getInstance().saveUser(user);
        }
    }
}
