/*
 * Stand-in for Play Billing 3.0's SkuDetails: one one-time product of the stand-in catalogue
 * (catalogue.tsv beside this file). Subscription and introductory fields are empty, as Play gives
 * them for an in-app product.
 */
package com.android.billingclient.api;

public class SkuDetails {

    private final String mSku;
    private final String mTitle;
    private final String mPrice;
    private final long mPriceAmountMicros;
    private final String mPriceCurrencyCode;

    SkuDetails(String sku, String title, String price, long priceAmountMicros, String priceCurrencyCode) {
        mSku = sku;
        mTitle = title;
        mPrice = price;
        mPriceAmountMicros = priceAmountMicros;
        mPriceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return mSku;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return "";
    }

    public String getPrice() {
        return mPrice;
    }

    public long getPriceAmountMicros() {
        return mPriceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }

    /**
     * No discount in the catalogue, so the original price is the price.
     */
    public String getOriginalPrice() {
        return mPrice;
    }

    public long getOriginalPriceAmountMicros() {
        return mPriceAmountMicros;
    }

    public String getSubscriptionPeriod() {
        return "";
    }

    public String getFreeTrialPeriod() {
        return "";
    }

    public long getIntroductoryPriceAmountMicros() {
        return 0;
    }

    public String getIntroductoryPricePeriod() {
        return "";
    }

    public int getIntroductoryPriceCycles() {
        return 0;
    }

    public String getIconUrl() {
        return "";
    }
}
