/*
 * A purchase order as the game fills it for GameHub.pay; amount is in currency units.
 */
package com.u17173.gamehub.model;

/**
 * 支付订单.
 */
public class Order {

    /**
     * 游戏订单号.
     */
    public String cpOrderId;

    public String goodsId;

    public String goodsName;

    public int goodsCount;

    public double amount;

    public String currency;

    public String zoneId;

    public String zoneName;

    public String roleId;

    public String roleName;

    /**
     * 透传参数.
     */
    public String passBackParams;
}
