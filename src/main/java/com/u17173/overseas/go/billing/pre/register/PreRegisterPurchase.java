package com.u17173.overseas.go.billing.pre.register;

import com.u17173.overseas.go.PreRegisterResultCallback;
import com.u17173.overseas.go.model.Role;

/**
 * 预注册商品处理.
 */
public interface PreRegisterPurchase {

    /**
     * 校验是否预注册.
     *
     * @return true: 预注册，false: 未预注册
     */
    boolean checkIsPreRegister();

    /**
     * 确认预注册商品.
     *
     * @param role     角色
     * @param callback 回调
     */
    void confirm(Role role, PreRegisterResultCallback callback);

    /**
     * 补充消耗预注册票据.
     */
    void patchConsumePurchase();
}
