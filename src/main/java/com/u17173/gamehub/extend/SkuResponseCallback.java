/*
 * Answer to GameHubExtend.querySkuList.
 */
package com.u17173.gamehub.extend;

import com.u17173.gamehub.model.SkuDetail;

import java.util.List;

/**
 * 商品查询回调.
 */
public interface SkuResponseCallback {

    /**
     * One SkuDetail per returned Sku, in the same order.
     */
    void onSuccess(List<SkuDetail> skuDetails);

    /**
     * OG173's code and message, unchanged.
     */
    void onError(int code, String message);
}
