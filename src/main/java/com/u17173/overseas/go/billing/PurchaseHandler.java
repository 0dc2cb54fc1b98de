/*
 * Processes a list of Play purchases one at a time. Each non-pending purchase has its Base64
 * receipt and signature verified by the billing service, is then consumed through BillingClient,
 * and each step is reported to a PurchaseHandleListener. handler resets the cursor mIndex to 0,
 * and internalHandle moves it forward after a purchase is consumed or passed over as pending. The
 * list is therefore walked strictly in order, and any other verify or consume failure stops the
 * walk at that index. mIndex is an instance field, so a handler call made while another is still
 * running resets the same cursor.
 */
package com.u17173.overseas.go.billing;

import android.util.Base64;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.exception.DataServiceExceptionHandler;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.log.OG173Logger;
import com.u17173.overseas.go.util.StringUtil;

import java.util.List;

/**
 * 交易处理流程
 */
public class PurchaseHandler {

    private static final String TAG = "173Billing";

    public BillingClient mBillingClient;
    /**
     * Index of the purchase currently being processed in the list given to handler; it is also the
     * index passed to onVerifyError and onAcknowledgeError.
     */
    public int mIndex;

    public PurchaseHandler(BillingClient billingClient) {
        mBillingClient = billingClient;
    }

    private void acknowledgePurchase(final Purchase purchase, final Callback callback) {
        // An already acknowledged purchase succeeds at once, without a call to the client.
        if (purchase.isAcknowledged()) {
            callback.onSuccess();
            OG173Logger.getInstance().d(TAG, "已确认");
            return;
        }

        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        mBillingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                // Any response code other than OK is passed on unchanged as the error code.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    OG173Logger.getInstance().d(TAG, "确认成功");
                    callback.onSuccess();
                } else {
                    OG173Logger.getInstance().d(TAG, "确认失败：" + billingResult.getResponseCode());
                    OG173Logger.getInstance().d(TAG, "确认失败：" + billingResult.getDebugMessage());
                    callback.onError(billingResult.getResponseCode());
                }
            }
        });
    }

    private void consumePurchase(final Purchase purchase, final Callback callback) {
        OG173Logger.getInstance().d(TAG, "consumePurchase：" + purchase.getPurchaseState());
        OG173Logger.getInstance().d(TAG, "consumePurchase：" + purchase.getOriginalJson());

        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        // Consuming finishes the purchase so the same product can be bought again; a response code
        // other than OK is passed to onError as it is.
        mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    OG173Logger.getInstance().d(TAG, "消费成功");
                    callback.onSuccess();
                } else {
                    OG173Logger.getInstance().d(TAG, "消费失败：" + billingResult.getResponseCode());
                    OG173Logger.getInstance().d(TAG, "消费失败：" + billingResult.getDebugMessage());
                    callback.onError(billingResult.getResponseCode());
                }
            }
        });
    }

    private void handlePurchase(final Purchase purchase, final PurchaseHandleListener listener) {
        // 阻止使用未处理的结果
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // A PENDING purchase stops here with -1007 before any server call; internalHandle then
            // moves on to the rest of the list.
            listener.onVerifyError(mIndex, -1007);
            OG173Logger.getInstance().d(TAG, "交易待处理中");
            return;
        }

        verifyPurchase(purchase, new Callback() {

            @Override
            public void onSuccess() {
                // Verification success is reported before consumption starts, so a listener can
                // receive onVerifySuccess and then onAcknowledgeError for the same purchase.
                listener.onVerifySuccess(purchase);
                consumePurchase(purchase, new Callback() {
                    @Override
                    public void onSuccess() {
                        listener.onSuccess(purchase);
                    }

                    @Override
                    public void onError(int errorCode) {
                        // A consume failure is reported through onAcknowledgeError and carries the
                        // client's response code.
                        listener.onAcknowledgeError(mIndex, errorCode);
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                listener.onVerifyError(mIndex, errorCode);
            }
        });
    }

    private void internalHandle(
            final List<Purchase> purchases,
            final PurchaseHandleListener listener
    ) {
        // Only onSuccess and a pending onVerifyError are intercepted; the other callbacks pass
        // straight through to the caller's listener. An empty list throws
        // IndexOutOfBoundsException here because mIndex is 0.
        handlePurchase(purchases.get(mIndex), new PurchaseHandleListener() {
            @Override
            public void onVerifyError(int index, int errorCode) {
                listener.onVerifyError(index, errorCode);
                // A pending purchase is passed over, so the purchases after it are still handled.
                if (errorCode == -1007 && ++mIndex < purchases.size()) {
                    internalHandle(purchases, listener);
                }
            }

            @Override
            public void onVerifySuccess(Purchase purchase) {
                listener.onVerifySuccess(purchase);
            }

            @Override
            public void onAcknowledgeError(int index, int errorCode) {
                listener.onAcknowledgeError(index, errorCode);
            }

            @Override
            public void onSuccess(Purchase purchase) {
                // Example with three purchases: after index 0 succeeds, mIndex becomes 1 and the
                // recursion handles index 1, then index 2. After index 2, mIndex becomes 3, the
                // walk ends and only the last purchase reaches listener.onSuccess. With one
                // purchase, the size check skips the increment.
                if (purchases.size() > 1) {
                    mIndex++;
                    if (mIndex < purchases.size()) {
                        internalHandle(purchases, listener);
                        return;
                    }
                }
                listener.onSuccess(purchase);
            }
        });
    }

    private void verifyPurchase(Purchase purchase, final Callback callback) {
        if (OG173Logger.getInstance().isDebug()) {
            OG173Logger.getInstance().d(TAG, purchase.getSignature());
            OG173Logger.getInstance().d(TAG, purchase.getOriginalJson());
        }

        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        if (accountIdentifiers == null) {
            // 校验失败
            callback.onError(-1006);
            return;
        }

        String accountId = accountIdentifiers.getObfuscatedProfileId();
        if (StringUtil.isEmpty(accountId)) {
            // 校验失败
            callback.onError(-1006);
            return;
        }

        // Only the text before the first underscore is sent as the user id; a profile id with no
        // underscore is sent whole.
        String userId = accountId.split("_")[0];
        // The original JSON is Base64-encoded on a single line (NO_WRAP) and sent with the raw
        // signature.
        String purchaseReceipt = Base64.encodeToString(purchase.getOriginalJson()
                .getBytes(), Base64.NO_WRAP);
        String signature = purchase.getSignature();
        DataManager.getInstance()
                .getBillingService()
                .verifyPurchase(
                        userId,
                        purchaseReceipt,
                        signature,
                        new ResponseCallback<Result>() {
                            @Override
                            public void onSuccess(Response<Result> response) {
                                callback.onSuccess();
                                OG173Logger.getInstance().d(TAG, "票据验证成功");
                            }

                            @Override
                            public void onFail(Throwable error) {
                                // Any failure from the service call is reported as -1006, the same
                                // code used for a missing profile id.
                                DataServiceExceptionHandler.handle(error);
                                callback.onError(-1006);
                            }
                        }
                );
    }

    /**
     * Resets the cursor so each run starts at the first purchase of the given list.
     */
    public void handler(List<Purchase> purchases, PurchaseHandleListener listener) {
        mIndex = 0;
        internalHandle(purchases, listener);
    }

    public interface Callback {
        void onSuccess();

        void onError(int errorCode);
    }
}
