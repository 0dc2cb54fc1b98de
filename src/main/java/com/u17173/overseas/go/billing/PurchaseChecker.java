/*
 * Tells a pre-registration reward purchase from a normal one by its SKU, which the init config
 * names in preRegisterSkuId.
 */
package com.u17173.overseas.go.billing;

import com.android.billingclient.api.Purchase;
import com.u17173.overseas.go.OG173;

public class PurchaseChecker {

    /**
     * @return true when the purchase's SKU equals InitConfig.getPreRegisterSkuId()
     */
    public static boolean isPreRegisterPurchase(Purchase purchase) {
        String skuId = OG173.getInstance().getInitConfig().getPreRegisterSkuId();
        return skuId != null && skuId.equals(purchase.getSku());
    }
}
