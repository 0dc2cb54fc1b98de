/*
 * Stand-in for Play Billing 3.0's SkuDetailsParams: the product ids and type of a details query.
 */
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {

    List<String> mSkusList;
    String mSkuType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private final SkuDetailsParams mParams = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            mParams.mSkusList = skusList;
            return this;
        }

        public Builder setType(String type) {
            mParams.mSkuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return mParams;
        }
    }
}
