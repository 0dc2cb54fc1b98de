/*
 * Test helper: flips the billing stand-in's package-private paid switch and reads how many
 * purchases the account still owns (not consumed).
 */
package com.android.billingclient.api;

public final class PlayStoreSwitch {

    private PlayStoreSwitch() {
    }

    public static void setPaid(boolean paid) {
        BillingClient.sPaid = paid;
    }

    public static int owned() {
        return BillingClient.sOwned.size();
    }
}
