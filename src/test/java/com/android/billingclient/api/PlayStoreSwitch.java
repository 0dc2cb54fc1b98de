/*
 * Test helper: flips the billing stand-in's package-private paid switch, gives the account a settled
 * purchase of a SKU (as a pre-registration reward appears) or a pending one, and reads how many
 * purchases the account still owns (not consumed).
 */
package com.android.billingclient.api;

public final class PlayStoreSwitch {

    private PlayStoreSwitch() {
    }

    public static void setPaid(boolean paid) {
        BillingClient.sPaid = paid;
    }

    public static void own(String sku) throws Exception {
        String json = "{\"orderId\":\"GPA.pre-" + sku + "\",\"productId\":\"" + sku
                + "\",\"purchaseState\":0,\"purchaseToken\":\"pre-" + System.nanoTime() + "\"}";
        BillingClient.sOwned.add(new Purchase(json, "standin-signature"));
    }

    /** A purchase of sku still waiting for its payment, ahead of the account's other purchases. */
    public static void ownPending(String sku) throws Exception {
        String json = "{\"productId\":\"" + sku + "\",\"purchaseState\":4,\"purchaseToken\":\"pending-"
                + System.nanoTime() + "\"}";
        BillingClient.sOwned.add(0, new Purchase(json, "standin-signature"));
    }

    public static int owned() {
        return BillingClient.sOwned.size();
    }
}
