/*
 * Told once whether GameHub.init succeeded.
 */
package com.u17173.gamehub.notifier;

import com.u17173.gamehub.exception.InitException;

/**
 * 初始化结果通知.
 */
public interface InitNotifier {

    void onSuccess();

    void onError(InitException e);
}
