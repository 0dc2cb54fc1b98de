/*
 * Stand-in for Play Billing 3.0's PurchaseHistoryRecord. The stand-in client keeps no history, so
 * no record is ever made and the code reads no member.
 */
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
}
