package com.u17173.overseas.go.billing.patch;

/**
 * 补单处理.
 */
public interface PatchPurchase {

    /**
     * 处理本地未完成的票据.
     */
    void patch();
}
