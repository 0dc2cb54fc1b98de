/*
 * Stand-in for Play Billing 3.0's BillingResult: a response code and a debug message.
 */
package com.android.billingclient.api;

public class BillingResult {

    private final int mResponseCode;
    private final String mDebugMessage;

    BillingResult(int responseCode, String debugMessage) {
        mResponseCode = responseCode;
        mDebugMessage = debugMessage;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getDebugMessage() {
        return mDebugMessage;
    }
}
