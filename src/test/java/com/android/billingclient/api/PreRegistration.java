/*
 * Test helper: gives the account a settled Play purchase of a SKU (as a pre-registration reward
 * appears), owned until consumed.
 */
package com.android.billingclient.api;

public final class PreRegistration {

    private PreRegistration() {
    }

    public static void own(String sku) throws Exception {
        String json = "{\"orderId\":\"GPA.pre-" + sku + "\",\"productId\":\"" + sku
                + "\",\"purchaseState\":0,\"purchaseToken\":\"pre-" + System.nanoTime() + "\"}";
        BillingClient.sOwned.add(new Purchase(json, "standin-signature"));
    }
}
