/*
 * The core operations the host game calls on the SDK: login, logout, account management,
 * payment, product query, pre-register check and confirmation, and role updates.
 */
package com.u17173.overseas.go;

import android.app.Activity;

import com.u17173.overseas.go.billing.sku.SkuResultCallback;
import com.u17173.overseas.go.model.Order;
import com.u17173.overseas.go.model.Role;
import com.u17173.overseas.go.model.RoleUpdateTimingEnum;

import java.util.List;

/**
 * 游戏运营平台核心操作接口。
 */
public interface GameOperationPlatform {

    /**
     * 是否已预注册。
     */
    boolean isPreRegister(Activity activity);

    /**
     * 登录，结果通过 {@link LoginNotifier} 通知。
     */
    void login(Activity activity);

    /**
     * 退出登录，结果通过 {@link LogoutNotifier} 通知。
     */
    void logout(Activity activity);

    /**
     * 管理账号。
     */
    void manageAccount(Activity activity);

    /**
     * 支付。
     */
    void pay(Activity activity, Order order, PayResultCallback resultCallback);

    /**
     * 确认预注册奖励。
     */
    void preRegisterConfirm(Activity activity, Role role, PreRegisterResultCallback resultCallback);

    /**
     * 查询商品列表。
     */
    void querySkuList(Activity activity, List<String> skuList, SkuResultCallback resultCallback);

    /**
     * 更新角色信息。
     */
    void updateRole(Activity activity, Role role, RoleUpdateTimingEnum timing);
}
