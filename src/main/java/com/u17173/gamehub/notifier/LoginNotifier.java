/*
 * Told how a login started by GameHub.login ended.
 */
package com.u17173.gamehub.notifier;

import com.u17173.gamehub.exception.LoginException;
import com.u17173.gamehub.model.LoginResult;

/**
 * 登录结果通知.
 */
public interface LoginNotifier {

    void onSuccess(LoginResult loginResult);

    void onCancel();

    void onError(LoginException e);
}
