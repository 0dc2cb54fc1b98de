/*
 * Told how a purchase started by GameHub.pay ended.
 */
package com.u17173.gamehub.notifier;

import com.u17173.gamehub.exception.PayException;

/**
 * 支付结果通知.
 */
public interface PayResultNotifier {

    void onSuccess();

    void onCancel();

    void onError(PayException e);
}
