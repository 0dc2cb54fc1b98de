/*
 * Static helpers that forward billing tracking events to EventTracker, but only while
 * ActivityHolder holds an Activity that is not finishing; otherwise the event is silently dropped.
 * Each method reads the held Activity again on every call, so the class keeps no state and needs
 * no call order. onPayExceptions turns a list into one onPayException call per Purchase. When the
 * list is null or empty, it sends a single report with no purchase instead.
 */
package com.u17173.overseas.go.billing;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.u17173.overseas.go.ActivityHolder;
import com.u17173.overseas.go.event.EventTracker;
import com.u17173.overseas.go.model.Order;

import java.util.List;

/**
 * Billing 埋点工具
 */
public class BillingEventTracker {

    /**
     * 记录应用行为
     *
     * @param name 埋点名称
     */
    public static void onEvent(String name) {
        // The Activity is fetched on each call rather than stored, so an event fired after the
        // screen starts finishing is skipped instead of reaching EventTracker.
        Activity activity = ActivityHolder.getInstance().get();
        if (activity != null && !activity.isFinishing()) {
            EventTracker.getInstance().onEvent(activity, name);
        }
    }

    /**
     * 支付异常
     *
     * @param eventName 埋点名称
     */
    public static void onPayException(String eventName) {
        // Delegates with a null Purchase, so EventTracker receives only the event name.
        onPayException(eventName, null);
    }

    /**
     * 支付异常
     *
     * @param eventName 埋点名称
     * @param purchase  支付订阅信息
     */
    public static void onPayException(String eventName, Purchase purchase) {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity != null && !activity.isFinishing()) {
            EventTracker.getInstance().onPayException(activity, eventName, purchase);
        }
    }

    /**
     * 支付异常
     *
     * @param eventName 埋点名称
     * @param purchases 支付订阅列表
     */
    public static void onPayExceptions(String eventName, List<Purchase> purchases) {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity != null && !activity.isFinishing()) {
            // Example: two purchases produce two exception events with the same name, while null
            // or an empty list still produces exactly one event with no Purchase.
            if (purchases != null && !purchases.isEmpty()) {
                for (Purchase purchase : purchases) {
                    // Each nested call checks the held Activity again, so if it starts finishing
                    // partway through, the remaining purchases are not reported.
                    onPayException(eventName, purchase);
                }
            } else {
                onPayException(eventName);
            }
        }
    }

    /**
     * 支付订单
     *
     * @param order        订单信息
     * @param currencyCode 货币代码
     */
    public static void onPayOrder(Order order, String currencyCode) {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity != null && !activity.isFinishing()) {
            EventTracker.getInstance().onPayOrder(activity, order, currencyCode);
        }
    }

    /**
     * 支付成功
     */
    public static void onPaySuccess() {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity != null && !activity.isFinishing()) {
            EventTracker.getInstance().onPaySuccess(activity);
        }
    }

}
