/*
 * Detects, verifies and consumes Google Play pre-registration purchases for a billing client. Each
 * public method first takes a synchronous snapshot of the owned INAPP purchases through
 * queryPurchases. It then keeps only those that PurchaseChecker accepts. confirm sends each
 * settled match to the billing service with the role. Only after the server succeeds does it set
 * the persisted IS_NEED_CONSUME_PRE_REGISTER flag and start consumption, and the consume listener
 * clears the flag on an OK result. While the flag stays set, checkIsPreRegister reports false and
 * retries consumption through patchConsumePurchase.
 */
package com.u17173.overseas.go.billing.pre.register;

import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.PreRegisterResultCallback;
import com.u17173.overseas.go.billing.PurchaseChecker;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.exception.DataServiceExceptionHandler;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.log.OG173Logger;
import com.u17173.overseas.go.model.Role;
import com.u17173.overseas.go.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 预注册商品处理器.
 */
public class PreRegisterPurchaseHandler implements PreRegisterPurchase {

    /**
     * Preference key for one app-wide flag, not a per-purchase one. It is true from server
     * verification until a consume returns OK, and it is set back to true whenever a consume
     * fails, so a later check retries it.
     */
    public static final String IS_NEED_CONSUME_PRE_REGISTER = "IS_NEED_CONSUME_PRE_REGISTER";

    /**
     * Never reconnected here. When the service is disconnected, queryPurchases yields an empty
     * list, so every method then behaves as if no purchase exists.
     */
    public BillingClient mBillingClient;

    public PreRegisterPurchaseHandler(BillingClient billingClient) {
        mBillingClient = billingClient;
    }

    /**
     * 消耗消耗型票据.
     *
     * @param purchase 消耗型票据
     */
    private void consumePurchase(final Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        // Consumption is asynchronous, so the flag is updated later on the listener thread.
        // Callers return before they know whether the item was consumed.
        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // Any non-OK code keeps the flag true, so the next checkIsPreRegister routes
                // through patchConsumePurchase.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // 消费成功
                    OG173.getInstance().getSpConfig().saveBoolean(IS_NEED_CONSUME_PRE_REGISTER, false);
                    OG173Logger.getInstance().d("173Billing", "消费成功");
                } else {
                    // 消费失败，保留待消费标记
                    OG173.getInstance().getSpConfig().saveBoolean(IS_NEED_CONSUME_PRE_REGISTER, true);
                    OG173Logger.getInstance().d("173Billing", "消费失败：" + billingResult.getResponseCode());
                    OG173Logger.getInstance().d("173Billing", "消费失败：" + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * 查询当前用户本地的内购票据.
     *
     * @return 查询到到票据列表
     */
    private List<Purchase> queryPurchases() {
        List<Purchase> purchases;

        // Synchronous query of the locally cached one-time purchases; subscriptions are not
        // included.
        Purchase.PurchasesResult localPurchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

        // Every path returns a non-null list, so callers only check the size, and a failed query
        // looks the same as owning nothing. The three service codes differ from other errors only
        // in the log text.
        if (localPurchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // 成功
            purchases = localPurchasesResult.getPurchasesList();
            if (purchases == null) {
                purchases = new ArrayList<>();
            }
            OG173Logger.getInstance().d("173Billing", "本地票据数：" + purchases.size());
        } else if (localPurchasesResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
                || localPurchasesResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_TIMEOUT
                || localPurchasesResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            // 因为网络原因而失败
            purchases = new ArrayList<>();
            OG173Logger.getInstance().d("173Billing", "因网络问题，本地票据查询失败");
        } else {
            // 其它
            purchases = new ArrayList<>();
            OG173Logger.getInstance().d("173Billing", "其它原因，本地票据查询失败；错误code：" + localPurchasesResult.getResponseCode());
        }

        return purchases;
    }

    @Override
    public boolean checkIsPreRegister() {
        List<Purchase> purchases = queryPurchases();
        // An empty list also covers a failed query, so a billing error reads as not
        // pre-registered.
        if (purchases.size() <= 0) {
            return false;
        }

        boolean isNeedConsume = OG173.getInstance().getSpConfig().readBoolean(IS_NEED_CONSUME_PRE_REGISTER, false);
        // A set flag means a purchase was already verified by the server. The retry starts and
        // false returns at once, before the asynchronous consume finishes.
        if (isNeedConsume) {
            OG173Logger.getInstance().d("173Billing", "有待消费预注册票据");
            patchConsumePurchase();
            // 有待消费的票据时不算预注册，返回false
            return false;
        }

        // Returns true as soon as any purchase passes PurchaseChecker. Unlike confirm, this loop
        // does not check the purchase state, so a pending pre-registration purchase also counts.
        for (Purchase purchase : purchases) {
            if (!PurchaseChecker.isPreRegisterPurchase(purchase)) {
                continue;
            }
            OG173Logger.getInstance().d("173Billing", purchase.getSku());
            return true;
        }

        OG173Logger.getInstance().d("173Billing", "本地票据为空");
        return false;
    }

    @Override
    public void confirm(Role role, final PreRegisterResultCallback callback) {
        List<Purchase> purchases = queryPurchases();
        // With no purchases, the method returns without calling either callback method.
        if (purchases.size() <= 0) {
            return;
        }
        // Each matching purchase gets its own server request. So callback can fire once per match,
        // or not at all when every match is pending.
        for (final Purchase purchase : purchases) {
            if (!PurchaseChecker.isPreRegisterPurchase(purchase)) {
                continue;
            }
            boolean isPending = purchase.getPurchaseState() == Purchase.PurchaseState.PENDING;
            // 交易待处理，跳过
            if (isPending) {
                OG173Logger.getInstance().d("173Billing", "交易待处理中");
                continue;
            }

            // The server receives the raw purchase JSON as single-line Base64, encoded with the
            // platform default charset, plus the Play signature that covers that original JSON.
            String purchaseStr = Base64.encodeToString(purchase.getOriginalJson().getBytes(), Base64.NO_WRAP);
            String signature = purchase.getSignature();

            // role must be non-null, because its id and zoneId are read before the request is
            // made.
            DataManager.getInstance().getBillingService().verifyPreRegisterPurchase(role.id, role.zoneId, purchaseStr, signature, new ResponseCallback<Result>() {
                // The flag is saved before consume starts, so if consumption fails or never
                // completes, the mark survives for patchConsumePurchase. onSuccess is reported
                // without waiting for consumption.
                @Override
                public void onSuccess(Response<Result> response) {
                    // 预注册成功保存消耗状态
                    OG173.getInstance().getSpConfig().saveBoolean(IS_NEED_CONSUME_PRE_REGISTER, true);
                    consumePurchase(purchase);

                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFail(Throwable throwable) {
                    // Failure leaves the flag and the purchase untouched, so the same purchase is
                    // offered again on the next confirm.
                    DataServiceExceptionHandler.handle(throwable);
                    if (callback != null) {
                        callback.onError(-1006, ResUtil.getString("og173_billing_verify_purchase_error"));
                    }
                }
            });
        }
    }

    @Override
    public void patchConsumePurchase() {
        // The cheap preference read comes first, so the billing query runs only when a verified
        // purchase is still waiting.
        boolean isNeedConsume = OG173.getInstance().getSpConfig().readBoolean(IS_NEED_CONSUME_PRE_REGISTER, false);
        if (!isNeedConsume) {
            // 本地没有待消耗的预注册订单
            return;
        }
        List<Purchase> localObjs = queryPurchases();
        if (localObjs.size() <= 0) {
            return;
        }
        // Every settled match is consumed with its own listener. Each OK response clears the
        // shared flag and each failure sets it again, so the last response to arrive decides the
        // stored value.
        for (Purchase purchase : localObjs) {
            if (!PurchaseChecker.isPreRegisterPurchase(purchase)) {
                continue;
            }
            boolean isPending = purchase.getPurchaseState() == Purchase.PurchaseState.PENDING;
            // 交易待处理，不能消耗
            if (isPending) {
                OG173Logger.getInstance().d("173Billing", "交易待处理中");
                continue;
            }
            OG173Logger.getInstance().d("173Billing", "补充消费预注册票据");
            consumePurchase(purchase);
        }
    }
}
