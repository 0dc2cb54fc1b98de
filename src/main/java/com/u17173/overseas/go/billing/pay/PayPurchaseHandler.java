/*
 * Runs a one-product Google Play purchase from start to finish. pay() looks up the product's
 * SkuDetails, createOrder() obtains a server order, and launchBilling() opens the Play purchase
 * screen with the order numbers attached. onPurchasesUpdated() then receives the outcome and
 * passes the purchases to PurchaseHandler for verification and consumption. pay() stores the
 * caller's PayResultCallback in a field that all later callbacks read, so a new pay() replaces the
 * callback of any earlier one still in flight. A message dialog on mView shows progress, and when
 * Play reports the item already owned, handleLastPurchase() processes the leftover purchases.
 */
package com.u17173.overseas.go.billing.pay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.PayResultCallback;
import com.u17173.overseas.go.billing.BillingEventTracker;
import com.u17173.overseas.go.billing.BillingView;
import com.u17173.overseas.go.billing.PurchaseHandleListener;
import com.u17173.overseas.go.billing.PurchaseHandler;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.exception.DataServiceExceptionHandler;
import com.u17173.overseas.go.data.model.CreatedOrder;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.log.OG173Logger;
import com.u17173.overseas.go.model.Order;
import com.u17173.overseas.go.util.DefaultToastHandler;
import com.u17173.overseas.go.util.DeviceIdUtil;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.widget.OG173Toast;

import java.util.ArrayList;
import java.util.List;

public class PayPurchaseHandler implements PayPurchase {

    public BillingClient mBillingClient;
    /**
     * This field is null until pay() first runs, which is why the asynchronous callbacks check it
     * before reporting.
     */
    public PayResultCallback mPayResultCallback;
    public PurchaseHandler mPurchaseHandler;
    public BillingView mView;

    public PayPurchaseHandler(BillingClient billingClient, BillingView view, PurchaseHandler purchaseHandler) {
        mBillingClient = billingClient;
        mView = view;
        mPurchaseHandler = purchaseHandler;
    }

    /**
     * 1、请求谷歌商品id，获取成功之后，再请求后台下单服务
     */
    @Override
    public void pay(final Activity activity, final Order order, final PayResultCallback callback) {
        // The dialog stays up across the asynchronous lookup and order creation. It is dismissed
        // on a failure or once the Play screen opens.
        mView.showMessageDialog("og173_billing_handling");
        this.mPayResultCallback = callback;

        List<String> skuList = new ArrayList<>();
        skuList.add(order.goodsId);

        // 根据谷歌商品id从谷歌商店获取商品
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        // Exactly one id is requested, so only the first SkuDetails returned is used.
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult,
                                             List<SkuDetails> skuDetailsList) {
                // Success needs both OK and a non-empty list; an OK reply with an empty list lands
                // in the next branch as a not-in-list error (-1003). The disconnected, unavailable
                // and timeout codes go to the last branch instead and are reported as service
                // unavailable (-1001).
                int responseCode = billingResult.getResponseCode();

                // 如果查询成功，则根据该商品创建订单
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && !skuDetailsList.isEmpty()) {
                    SkuDetails details = skuDetailsList.get(0);

                    // 埋点
                    BillingEventTracker.onEvent("支付_完成GPB商品ID获取");

                    createOrder(activity, details, order);
                } else if (responseCode != BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
                        && responseCode != BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
                        && responseCode != BillingClient.BillingResponseCode.SERVICE_TIMEOUT
                        && responseCode != BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                    DefaultToastHandler.showPayToast("og173_billing_not_in_sku_list_error");
                    // This branch uses the captured callback parameter rather than the field, so
                    // it always reaches the caller of this pay() call.
                    callback.onError(-1003, ResUtil.getString("og173_billing_not_in_sku_list_error"));
                    mView.dismissMessageDialog();
                    OG173Logger.getInstance().d("173Billing", "未查询到对应的商品ID，请联系客服");
                } else {
                    DefaultToastHandler.showPayToast("og173_billing_service_unavailable");
                    callback.onError(-1001, ResUtil.getString("og173_billing_service_unavailable"));
                    mView.dismissMessageDialog();
                    OG173Logger.getInstance().d("173Billing", "Google Play 服务不可用");

                    // 埋点
                    BillingEventTracker.onPayException("支付_购买时GPB服务不可用");
                }
            }
        });
    }

    /**
     * 2、获取后台的订单id，拼接GPB订单号之后，启动支付
     */
    private void createOrder(final Activity activity, final SkuDetails skuDetails, final Order order) {
        // The game id from the init config and the device's quick-login id are sent to the order
        // service together with the order.
        String gameId = OG173.getInstance().getInitConfig().gameId;

        String quickLoginId = DeviceIdUtil.getQuickLoginId(activity);

        DataManager.getInstance().getBillingService().createOrder(gameId, quickLoginId, order, new ResponseCallback<Result<CreatedOrder>>() {
            @Override
            public void onFail(Throwable e) {
                // On failure the caller gets -1004 and the dialog closes. launchBilling is never
                // reached, so no Play screen appears.
                DataServiceExceptionHandler.handle(e);
                if (mPayResultCallback != null) {
                    DefaultToastHandler.showPayToast("og173_billing_create_order_error");
                    mPayResultCallback.onError(-1004, ResUtil.getString("og173_billing_create_order_error"));
                }
                mView.dismissMessageDialog();
                OG173Logger.getInstance().d("173Billing", "订单创建失败");
            }

            @Override
            public void onSuccess(Response<Result<CreatedOrder>> response) {
                final CreatedOrder createdOrder = response.getModel().data;
                final String payload = createdOrder.orderInfo.tradeNo + "_" + createdOrder.orderInfo.serialNo;

                // 埋点
                BillingEventTracker.onEvent("支付_完成GPB支付订单获取");

                // The order event is tracked after launchBilling returns, using the SKU's store
                // currency code.
                launchBilling(activity, skuDetails, payload);

                // 埋点
                BillingEventTracker.onPayOrder(order, skuDetails.getPriceCurrencyCode());
            }
        });
    }

    private void launchBilling(Activity activity, SkuDetails skuDetails, String payload) {
        String accountId = "unset";
        // 订单号作为 profileId 传给谷歌
        String profileId = payload;

        skuDetails.getOriginalPriceAmountMicros();
        skuDetails.getOriginalPrice();

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(accountId)
                .setObfuscatedProfileId(profileId)
                .build();

        // launchBillingFlow returns at once; the purchase result arrives later through
        // onPurchasesUpdated. Only the OK and ITEM_ALREADY_OWNED codes are acted on here.
        BillingResult billingResult = mBillingClient.launchBillingFlow(activity, flowParams);
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // The BillingClient#launchBillingFlow() method was executed successfully and the system UI displayed.
            mView.dismissMessageDialog();
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            handleLastPurchase();
        }
    }

    /**
     * 3、提醒用户存在未完成的订单
     */
    private void handleLastPurchase() {
        // The progress dialog is replaced by one about the leftover purchase, which stays open
        // until a handler callback or the empty-list check closes it.
        mView.dismissMessageDialog();
        mView.showMessageDialog("og173_billing_last_purchase_handling");

        // Unlike the patch path, the list is passed on unfiltered. A null or empty list closes the
        // dialog and ends the method.
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        final List<Purchase> purchases = purchasesResult.getPurchasesList();
        if (purchases == null || purchases.isEmpty()) {
            mView.dismissMessageDialog();
            return;
        }
        BillingEventTracker.onPayExceptions("支付_GPB购买时商品存在未消费的票据", purchases);
        // Outcomes here are reported through a toast and tracking events only. mPayResultCallback
        // is not called, so the pay() that reached this path gets no result from it.
        mPurchaseHandler.handler(purchases, new PurchaseHandleListener() {
            @Override
            public void onVerifySuccess(Purchase purchase) {
            }

            // resultCode is used as the index of the failing purchase in purchases.
            @Override
            public void onVerifyError(int resultCode, int errorResultCode) {
                mView.dismissMessageDialog();
                // 补单失败
                BillingEventTracker.onPayException("支付_GPB购买时商品补单失败", purchases.get(resultCode));
            }

            @Override
            public void onSuccess(Purchase purchase) {
                mView.dismissMessageDialog();
                OG173Toast.getInstance().showFailByResName("og173_billing_last_purchase_handle_completed");
                BillingEventTracker.onPayException("支付_GPB购买时商品补单成功", purchase);
            }

            @Override
            public void onAcknowledgeError(int resultCode, int errorResultCode) {
                mView.dismissMessageDialog();
                BillingEventTracker.onPayException("支付_GPB购买时商品补单消费失败", purchases.get(resultCode));
            }
        });
    }

    /**
     * There are three outcomes. OK with purchases goes to verification and consumption, and
     * USER_CANCELED reports onCancel. Anything else reports -1008, including OK with a null or
     * empty list.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult,
                                   List<Purchase> purchases) {
        // 消费成功
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null && !purchases.isEmpty()) {

            mView.showMessageDialog("og173_billing_purchase_handling");

            // 上报票据并消费
            mPurchaseHandler.handler(purchases, new PurchaseHandleListener() {
                @Override
                public void onVerifySuccess(Purchase purchase) {
                    BillingEventTracker.onEvent("支付_完成GPB支付票据上传");
                }

                @Override
                public void onVerifyError(int resultCode, int errorResultCode) {
                    // An errorResultCode of -1007 is treated as a purchase still pending. The
                    // dialog is swapped for a pending-purchase message and no callback is invoked,
                    // so the caller waits.
                    if (errorResultCode == -1007) {
                        // 处于延迟等待状态
                        mView.dismissMessageDialog();
                        mView.showMessageDialog("og173_billing_pending_purchase_error");
                    } else {
                        // Any other verification failure reports -1006 to the caller and closes
                        // the dialog.
                        if (mPayResultCallback != null) {
                            DefaultToastHandler.showPayToast("og173_billing_verify_purchase_error");
                            mPayResultCallback.onError(-1006, ResUtil.getString("og173_billing_verify_purchase_error"));
                        }
                        mView.dismissMessageDialog();
                        OG173Logger.getInstance().d("173Billing", "onVerifyError");
                    }
                }

                @Override
                public void onSuccess(Purchase purchase) {
                    if (mPayResultCallback != null) {
                        DefaultToastHandler.showPayToast("og173_billing_purchase_success");
                        mPayResultCallback.onSuccess();
                    }
                    mView.dismissMessageDialog();
                    // In debug mode, the purchases still cached by the client are logged after a
                    // success.
                    if (OG173Logger.getInstance().isDebug()) {
                        printPurchases();
                    }
                    BillingEventTracker.onEvent("支付_完成GPB支付票据消费");
                }

                @Override
                public void onAcknowledgeError(int resultCode, int errorResultCode) {
                    // A consumption failure after successful verification reports -1005.
                    if (mPayResultCallback != null) {
                        DefaultToastHandler.showPayToast("og173_billing_acknowledge_purchase_error");
                        mPayResultCallback.onError(-1005, ResUtil.getString("og173_billing_acknowledge_purchase_error"));
                    }
                    mView.dismissMessageDialog();
                    OG173Logger.getInstance().d("173Billing", "onAcknowledgeError");
                }
            });

            BillingEventTracker.onEvent("支付_完成GPB付款");

            BillingEventTracker.onPaySuccess();

        }
        // 消费取消
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            if (mPayResultCallback != null) {
                DefaultToastHandler.showPayToast("og173_billing_purchase_cancel");
                mPayResultCallback.onCancel();
            }
            mView.dismissMessageDialog();
        }
        // 消费失败
        else {
            if (mPayResultCallback != null) {
                DefaultToastHandler.showPayToast("og173_billing_purchase_error");
                mPayResultCallback.onError(-1008, ResUtil.getString("og173_billing_purchase_error"));
            }
            mView.dismissMessageDialog();

            // 先消费缓存票据，再补单
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                makeUpConsume();
                handleLastPurchase();
            }

            // 打印错误码
            if (OG173Logger.getInstance().isDebug()) {
                OG173Logger.getInstance().d("173Billing", "购买失败码：" + billingResult.getResponseCode());
                OG173Logger.getInstance().d("173Billing", "购买失败原因：" + billingResult.getDebugMessage());
            }
        }
    }

    /**
     * Dumps the client's cached INAPP purchases to the debug log: the count first, then each
     * purchase's raw JSON. A null list logs nothing.
     */
    private void printPurchases() {
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchases = purchasesResult.getPurchasesList();
        if (purchases != null) {
            OG173Logger.getInstance().d("173Billing", "缓存订单数：" + purchases.size());
            for (Purchase purchase : purchases) {
                OG173Logger.getInstance().d("173Billing", "缓存订单：" + purchase.getOriginalJson());
            }
        }
    }

    /**
     * 消费处于等待状态的缓存票据。
     */
    private void makeUpConsume() {
        // The history query acts only as a gate, and its records are never read. On OK with a
        // non-null list, the current purchases from queryPurchases are scanned instead.
        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    List<Purchase> purchasesList = result.getPurchasesList();
                    if (purchasesList == null) {
                        return;
                    }

                    for (Purchase purchase : purchasesList) {
                        // Only PENDING purchases are consumed. Each consumeAsync call runs
                        // independently and its result is just logged, so the caller is never told
                        // whether it succeeded.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                            ConsumeParams consumeParams =
                                    ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();

                            mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult billingResult, String s) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        OG173Logger.getInstance().d("173Billing", "消费成功");
                                    } else {
                                        OG173Logger.getInstance().d("173Billing", "消费失败：" + billingResult.getResponseCode());
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }
}
