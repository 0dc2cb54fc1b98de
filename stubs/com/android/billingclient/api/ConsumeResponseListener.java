/*
 * Stand-in for Play Billing 3.0's ConsumeResponseListener.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
