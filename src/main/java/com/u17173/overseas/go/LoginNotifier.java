/*
 * Login outcome listener the host sets on OG173. Exactly one method is called for each login
 * that finishes: success with the login result, cancel when the login dialog closes without a
 * user, or error when the result cannot be built.
 */
package com.u17173.overseas.go;

import com.u17173.overseas.go.exception.LoginException;
import com.u17173.overseas.go.model.LoginResult;

/**
 * 登录结果通知。
 */
public interface LoginNotifier {

    void onSuccess(LoginResult loginResult);

    void onCancel();

    void onError(LoginException e);
}
