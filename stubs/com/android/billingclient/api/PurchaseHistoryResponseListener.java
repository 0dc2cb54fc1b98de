/*
 * Stand-in for Play Billing 3.0's PurchaseHistoryResponseListener.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {

    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list);
}
