/*
 * Answer to a price query; GameHubExtend.querySkuList copies each Sku into a SkuDetail.
 */
package com.u17173.overseas.go.billing.sku;

import com.u17173.overseas.go.data.model.Sku;

import java.util.List;

/**
 * 商品信息查询回调.
 */
public interface SkuResultCallback {

    void onSuccess(List<Sku> skus);

    void onError(int errorCode, String errorMsg);
}
