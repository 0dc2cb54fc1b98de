/*
 * One in-app product with its store price, as returned by GameHubExtend.querySkuList. The micros
 * field is the price times 1,000,000.
 */
package com.u17173.gamehub.model;

/**
 * 内购商品详情.
 */
public class SkuDetail {

    public String goodsId;

    public String title;

    /**
     * 带货币符号的价格文本.
     */
    public String price;

    public long priceAmountMicros;

    public String priceCurrencyCode;
}
