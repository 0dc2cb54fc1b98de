package com.u17173.overseas.go.event;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.u17173.overseas.go.model.Order;
import com.u17173.overseas.go.model.Role;
import com.u17173.overseas.go.model.RoleUpdateTimingEnum;

import java.util.Map;

/**
 * 统计事件广播。
 */
public interface Event {

    /**
     * 事件回调。
     *
     * @param context 上下文
     * @param id      事件 ID
     * @param params  事件参数
     */
    void onEvent(Context context, String id, Map<String, String> params);

    /**
     * 登录成功回调。
     *
     * @param context 上下文
     * @param userName 用户名
     * @param isQuickLoginUser 是否快速登录（游客）用户
     */
    void onLoginSuccess(Context context, String userName, boolean isQuickLoginUser);

    /**
     * 登录失败。
     *
     * @param context   上下文
     * @param loginType  登录方式
     * @param failNode   失败节点
     * @param failReason 失败原因
     */
    void onLoginFail(Context context, String loginType, String failNode, String failReason);

    /**
     * 注册成功回调。
     *
     * @param context  上下文
     * @param email          邮箱，非邮箱注册时为空
     * @param uid            用户 ID
     * @param registerMethod 注册方式
     */
    void onRegisterSuccess(Context context, String email, String uid, String registerMethod);

    /**
     * 登出成功回调。
     *
     * @param context 上下文
     */
    void onLogoutSuccess(Context context);

    /**
     * 创建订单成功回调。
     *
     * @param context 上下文
     * @param order   订单
     * @param currencyCode 货币代码
     */
    void onPayOrder(Context context, Order order, String currencyCode);

    /**
     * 支付成功。
     *
     * @param context 上下文
     */
    void onPaySuccess(Context context);

    /**
     * 支付异常。
     *
     * @param context  上下文
     * @param eventName 埋点名称
     * @param order     订单
     * @param purchase  购买信息
     */
    void onPayException(Context context, String eventName, Order order, Purchase purchase);

    /**
     * 异常回调。
     *
     * @param context   上下文
     * @param exception 异常
     */
    void onException(Context context, Throwable exception);

    /**
     * 更新角色。
     *
     * @param context 上下文
     * @param role    角色
     * @param timing  更新时机
     */
    void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum timing);
}
