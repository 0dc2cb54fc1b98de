/*
 * Plain holder for one in-app product's store listing; the micros fields scale amounts by a
 * million, so a price of 0.99 is stored as 990000.
 */
package com.u17173.overseas.go.data.model;

/**
 * SKU 内购商品的数据类。
 */
public class Sku {

    public String productId;

    public String priceCurrencyCode; // 货币代码
    public String price; // 当前价格
    public long priceAmountMicros; // 当前价格的1000000倍

    public String originalPrice; // 原价
    public long originalPriceAmountMicros; // 原价的1000000倍

    public String introductoryPricePeriod;
    public String subscriptionPeriod;
    public String title;
    public String description;
    public String iconUrl;
    public String freeTrialPeriod;
    public int introductoryPriceCycles;
    public long introductoryPriceAmountMicros;
}
