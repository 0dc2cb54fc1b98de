/*
 * Reply of the order creation call: the platform's trade number and serial number, which the
 * purchase carries as its profile id "tradeNo_serialNo".
 */
package com.u17173.overseas.go.data.model;

import com.u17173.json.JsonProperty;

/**
 * 创建的订单。
 */
public class CreatedOrder {

    @JsonProperty("order_info")
    public OrderInfo orderInfo;

    public static class OrderInfo {
        @JsonProperty("trade_no")
        public String tradeNo;

        @JsonProperty("serial_no")
        public String serialNo;
    }
}
