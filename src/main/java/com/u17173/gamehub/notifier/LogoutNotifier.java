/*
 * Told when the user has logged out, by GameHub.logout or from the account pages.
 */
package com.u17173.gamehub.notifier;

import com.u17173.gamehub.exception.LogoutException;

/**
 * 退出登录通知.
 */
public interface LogoutNotifier {

    void onSuccess();

    void onError(LogoutException e);
}
