/*
 * Declares the asynchronous billing calls: creating an order for a product group and SKU,
 * verifying a purchase by order id, and verifying a pre-registration purchase with its activity id
 * and sign.
 */
package com.u17173.overseas.go.data;

import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.model.CreatedOrder;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.model.Order;

public interface BillingService {
    /**
     * 生成订单.
     */
    void createOrder(String gameId, String deviceId, Order order, ResponseCallback<Result<CreatedOrder>> callback);

    /**
     * 校验检查.
     */
    void verifyPurchase(String orderId, String productGroup, String productSku, ResponseCallback<Result> callback);

    /**
     * 校验预订购的商品支付结果.
     */
    void verifyPreRegisterPurchase(String orderId, String activityId, String activitySign, String productSku, ResponseCallback<Result> callback);
}
