package com.u17173.overseas.go.billing;

import com.android.billingclient.api.Purchase;

/**
 * 售卖验证处理结果回调
 */
public interface PurchaseHandleListener {

    /**
     * 售卖验证服务器校验失败
     *
     * @param index     表明哪一个操作入队的 Purchase 失败了
     * @param errorCode 错误码
     */
    void onVerifyError(int index, int errorCode);

    /**
     * 售卖验证服务器校验成功
     *
     * @param purchase
     */
    void onVerifySuccess(Purchase purchase);

    /**
     * 售卖验证完成确认交易出现异常
     */
    void onAcknowledgeError(int index, int errorCode);

    /**
     * 售卖验证完成确认交易
     */
    void onSuccess(Purchase purchase);
}
