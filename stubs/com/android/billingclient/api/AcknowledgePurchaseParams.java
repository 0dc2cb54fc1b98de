/*
 * Stand-in for Play Billing 3.0's AcknowledgePurchaseParams.
 */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {

    String mPurchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private final AcknowledgePurchaseParams mParams = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.mPurchaseToken = purchaseToken;
            return this;
        }

        /**
         * Play Billing throws when no token is set; this stub doesn't.
         */
        public AcknowledgePurchaseParams build() {
            return mParams;
        }
    }
}
