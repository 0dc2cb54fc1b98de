/*
 * A game order handed to pay. The fields are sent to the order API and the trackers; the no-arg
 * constructor lets EasyJson store the last order in the cache config.
 */
package com.u17173.overseas.go.model;

/**
 * 订单信息。
 */
public class Order {

    /**
     * 游戏方订单号
     */
    public String cpOrderId;

    public String goodsId;
    public String goodsName;
    public int goodsCount;

    /**
     * 金额，发送时保留两位小数
     */
    public double amount;

    /**
     * 货币代码
     */
    public String currency;

    public String zoneId;
    public String zoneName;
    public String roleId;
    public String roleName;

    /**
     * 透传参数
     */
    public String passBackParams;
}
