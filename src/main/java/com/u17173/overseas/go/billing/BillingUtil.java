/*
 * Filters purchase lists before they are verified and consumed.
 */
package com.u17173.overseas.go.billing;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public class BillingUtil {

    /**
     * Keeps the purchases that are PURCHASED and not the pre-registration reward, in their order.
     *
     * @param purchases 本地票据，可为 null
     * @return 普通商品票据，不为 null
     */
    public static List<Purchase> normalPurchase(List<Purchase> purchases) {
        List<Purchase> result = new ArrayList<>();
        if (purchases == null) {
            return result;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            if (PurchaseChecker.isPreRegisterPurchase(purchase)) {
                continue;
            }
            result.add(purchase);
        }
        return result;
    }
}
