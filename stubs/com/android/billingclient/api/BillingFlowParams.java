/*
 * Stand-in for Play Billing 3.0's BillingFlowParams: the product and the obfuscated ids that a
 * purchase made by the flow carries.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    SkuDetails mSkuDetails;
    String mObfuscatedAccountId;
    String mObfuscatedProfileId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mParams.mSkuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            mParams.mObfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String obfuscatedProfileId) {
            mParams.mObfuscatedProfileId = obfuscatedProfileId;
            return this;
        }

        public BillingFlowParams build() {
            return mParams;
        }
    }
}
