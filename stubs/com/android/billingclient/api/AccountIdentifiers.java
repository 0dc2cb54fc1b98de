/*
 * Stand-in for Play Billing 3.0's AccountIdentifiers: the obfuscated ids given to the purchase flow.
 */
package com.android.billingclient.api;

public class AccountIdentifiers {

    private final String mObfuscatedProfileId;

    AccountIdentifiers(String obfuscatedProfileId) {
        mObfuscatedProfileId = obfuscatedProfileId;
    }

    public String getObfuscatedProfileId() {
        return mObfuscatedProfileId;
    }
}
