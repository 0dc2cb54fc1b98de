/*
 * Logout listener the host sets on OG173; called once the stored session has been cleared.
 */
package com.u17173.overseas.go;

/**
 * 退出登录通知。
 */
public interface LogoutNotifier {

    void onComplete();
}
