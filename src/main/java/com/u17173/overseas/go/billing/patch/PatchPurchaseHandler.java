/*
 * Recovers in-app purchases that Google Play still holds, for example at startup. patch()
 * synchronously queries the owned INAPP purchases and filters them through
 * BillingUtil.normalPurchase. Any that remain go to the shared PurchaseHandler for verification
 * and consumption. Each handler callback only records a tracking event: no pay callback is invoked
 * and nothing is shown to the user.
 */
package com.u17173.overseas.go.billing.patch;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.u17173.overseas.go.billing.BillingEventTracker;
import com.u17173.overseas.go.billing.BillingUtil;
import com.u17173.overseas.go.billing.PurchaseHandleListener;
import com.u17173.overseas.go.billing.PurchaseHandler;
import com.u17173.overseas.go.log.OG173Logger;

import java.util.List;

public class PatchPurchaseHandler implements PatchPurchase {

    public BillingClient mBillingClient;
    public PurchaseHandler mPurchaseHandler;

    public PatchPurchaseHandler(BillingClient billingClient, PurchaseHandler purchaseHandler) {
        mBillingClient = billingClient;
        mPurchaseHandler = purchaseHandler;
    }

    @Override
    public void patch() {
        // queryPurchases answers synchronously from the client, so mBillingClient must already be
        // connected. Any non-OK code ends the patch silently.
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }

        final List<Purchase> purchases = BillingUtil.normalPurchase(purchasesResult.getPurchasesList());

        // When the filter leaves nothing, the method returns before any event is tracked.
        if (purchases.size() <= 0) {
            return;
        }

        BillingEventTracker.onPayExceptions("支付_启动时进行GPB票据补单", purchases);

        mPurchaseHandler.handler(purchases, new PurchaseHandleListener() {
            @Override
            public void onVerifySuccess(Purchase purchase) {
                BillingEventTracker.onPayException("支付_启动时完成GPB票据补单", purchase);
            }

            // resultCode is used as an index into the filtered purchases list, so the handler must
            // report a position that lies inside it.
            @Override
            public void onVerifyError(int resultCode, int errorResultCode) {
                // 补单失败
                BillingEventTracker.onPayException("支付_启动时GPB票据补单失败", purchases.get(resultCode));
            }

            @Override
            public void onSuccess(Purchase purchase) {
                BillingEventTracker.onPayException("支付_启动时完成GPB票据消费", purchase);
            }

            @Override
            public void onAcknowledgeError(int resultCode, int errorResultCode) {
                BillingEventTracker.onPayException("支付_启动时GPB票据消费失败", purchases.get(resultCode));
            }
        });
        // The count is logged once handler() returns, whatever the callbacks report.
        OG173Logger.getInstance().d("173Billing", "补单：" + purchases.size());
    }
}
