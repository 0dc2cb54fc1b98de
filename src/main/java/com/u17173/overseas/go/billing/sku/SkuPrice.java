package com.u17173.overseas.go.billing.sku;

import java.util.List;

/**
 * 商品信息查询.
 */
public interface SkuPrice {

    /**
     * 查询商品价格.
     *
     * @param skus     商品id列表
     * @param callback 回调
     */
    void querySkuPrice(List<String> skus, SkuResultCallback callback);
}
