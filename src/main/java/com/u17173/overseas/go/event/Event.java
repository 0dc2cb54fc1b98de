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
     * @param userId  用户 ID
     * @param isNewPlayer 是否新创建角色
     */
    void onLoginSuccess(Context context, String userId, boolean isNewPlayer);

    /**
     * 登录失败。
     *
     * @param context   上下文
     * @param type      登录方式
     * @param errorCode 错误码
     * @param message   错误信息
     */
    void onLoginFail(Context context, String type, String errorCode, String message);

    /**
     * 注册成功回调。
     *
     * @param context  上下文
     * @param platform 登录平台
     * @param type     登录方式
     * @param username 用户名
     */
    void onRegisterSuccess(Context context, String platform, String type, String username);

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
     * @param payType 支付类型
     */
    void onPayOrder(Context context, Order order, String payType);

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
     * @param error    错误信息
     * @param order    订单
     * @param purchase 购买信息
     */
    void onPayException(Context context, String error, Order order, Purchase purchase);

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
