package com.u17173.overseas.go.billing.pay;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.u17173.overseas.go.PayResultCallback;
import com.u17173.overseas.go.model.Order;

import java.util.List;

/**
 * 支付商品处理.
 */
public interface PayPurchase {

    /**
     * 发起支付.
     *
     * @param activity 当前 Activity
     * @param order    订单
     * @param callback 支付结果回调
     */
    void pay(Activity activity, Order order, PayResultCallback callback);

    /**
     * 接收 BillingClient 的购买结果.
     */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
