/*
 * Wraps one BillingClient and sends payment, SKU price queries, purchase patching and
 * pre-registration to helper handlers, which are created on first use and all share that client.
 * This instance is the client's PurchasesUpdatedListener, so purchase results go to the pay
 * handler. It is also the BillingView that shows and hides the progress dialog. mIsConnection
 * mirrors the last state the client reported, and pay refuses to run until startConnection has
 * reported setup finished. After setup finishes, patching and pre-registration consumption are
 * queued on InitDelayTaskController and run only if a user is signed in.
 */
package com.u17173.overseas.go.billing;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.u17173.overseas.go.InitDelayTaskController;
import com.u17173.overseas.go.PayResultCallback;
import com.u17173.overseas.go.PreRegisterResultCallback;
import com.u17173.overseas.go.billing.patch.PatchPurchase;
import com.u17173.overseas.go.billing.patch.PatchPurchaseHandler;
import com.u17173.overseas.go.billing.pay.PayPurchase;
import com.u17173.overseas.go.billing.pay.PayPurchaseHandler;
import com.u17173.overseas.go.billing.pre.register.PreRegisterPurchase;
import com.u17173.overseas.go.billing.pre.register.PreRegisterPurchaseHandler;
import com.u17173.overseas.go.billing.sku.SkuPrice;
import com.u17173.overseas.go.billing.sku.SkuPriceHandler;
import com.u17173.overseas.go.billing.sku.SkuResultCallback;
import com.u17173.overseas.go.log.OG173Logger;
import com.u17173.overseas.go.model.Order;
import com.u17173.overseas.go.model.Role;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.util.DefaultToastHandler;
import com.u17173.overseas.go.util.GooglePlayUtil;
import com.u17173.overseas.go.util.NetworkUtil;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.widget.OG173ProgressDialog;
import com.u17173.overseas.go.widget.OG173Toast;

import java.util.List;

/**
 * @package com.u17173.overseas.go.billing
 */
public class GooglePlayBilling implements PurchasesUpdatedListener, BillingView {

    public static final String TAG = "173Billing";

    /**
     * Starts false and becomes true when setup finishes, whatever the response code, and false
     * again on disconnect; before the first setup callback, pay fails with -1002.
     */
    public boolean mIsConnection;
    public BillingClient mBillingClient;
    /**
     * Shared by the patch and pay handlers, so both take purchases through the same
     * verify-and-consume path and the same mIndex cursor.
     */
    public PurchaseHandler mPurchaseHandler;
    public PatchPurchase mPatchPurchase;
    public PayPurchase mPayPurchase;
    public PreRegisterPurchase mPreRegisterPurchase;
    public SkuPrice mSkuPrice;
    public OG173ProgressDialog mProgressDialog;

    public GooglePlayBilling(@NonNull Activity activity) {
        // enablePendingPurchases lets the client return PENDING purchases; PurchaseHandler rejects
        // those with -1007 instead of verifying them.
        mBillingClient = BillingClient
                .newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        mPurchaseHandler = new PurchaseHandler(mBillingClient);
        mProgressDialog = new OG173ProgressDialog();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Creates the pay handler if it does not exist yet, so an update arriving before pay was
        // ever called still has a handler to receive it.
        getPayPurchase().onPurchasesUpdated(billingResult, purchases);
    }

    @Override
    public void showMessageDialog(String resName) {
        mProgressDialog.setMessage(ResUtil.getString(resName));
        mProgressDialog.show();
    }

    @Override
    public void dismissMessageDialog() {
        mProgressDialog.dismiss();
    }

    /**
     * 启动与 Google Play 的连接
     */
    public void startConnection() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup counts as connected; otherwise pay reconnects and nothing is
                // patched.
                mIsConnection = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                if (!mIsConnection) {
                    return;
                }
                // 连接完成后，用户已登录时执行补单和预注册的确认
                InitDelayTaskController.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        // The user is checked when the queued task runs, not when setup finishes;
                        // with no user signed in at that moment, the shown code patches nothing
                        // until another setup callback.
                        if (UserManager.getInstance().getUser() != null) {
                            // Patching runs before pre-registration consumption, and both run in
                            // the same task.
                            getPatchPurchase().patch();
                            getPreRegisterPurchase().patchConsumePurchase();
                        }
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsConnection = false;
            }
        });
    }

    /**
     * 结束与 Google Play 的连接
     */
    public void endConnection() {
        mBillingClient.endConnection();
    }

    /**
     * 查询订阅列表
     *
     * @param activity
     * @param skuIds
     * @param resultCallback
     */
    public void querySkuList(
            Activity activity,
            List<String> skuIds,
            SkuResultCallback resultCallback
    ) {
        getSkuPrice().querySkuPrice(skuIds, resultCallback);
    }

    /**
     * 支付
     *
     * @param activity
     * @param order
     * @param resultCallback
     */
    public void pay(Activity activity, Order order, PayResultCallback resultCallback) {
        // The checks run in order: network, then Play service availability, then client
        // connection. Each failure reports its own code (-1000, -1001, -1002) and returns before
        // any purchase starts.
        if (!NetworkUtil.isNetworkConnected(activity)) {
            // 网络不可用
            OG173Toast.getInstance().showFailByResName("og173_network_unavailable");
            if (resultCallback != null) {
                resultCallback.onError(-1000, ResUtil.getString("og173_network_unavailable"));
            }
            return;
        }
        if (!GooglePlayUtil.isServiceAvailable(activity)) {
            String msg = ResUtil.getString("og173_billing_service_unavailable");
            DefaultToastHandler.showPayToast("og173_billing_service_unavailable");
            if (resultCallback != null) {
                resultCallback.onError(-1001, msg);
            }
            OG173Logger.getInstance().d(TAG, "Google Play 服务不可用");
            BillingEventTracker.onPayException("支付_购买时GPB服务不可用");
            return;
        }
        if (!mIsConnection) {
            // Reconnects in the background but still fails this call, so the caller has to retry
            // pay after setup finishes.
            startConnection();
            String msg = ResUtil.getString("og173_billing_service_not_connect_error");
            DefaultToastHandler.showPayToast("og173_billing_service_not_connect_error");
            if (resultCallback != null) {
                resultCallback.onError(-1002, msg);
            }
            OG173Logger.getInstance().d(TAG, "Billing服务未启动，请稍后重试");
            // Uses the same event name as the service-unavailable branch above.
            BillingEventTracker.onPayException("支付_购买时GPB服务不可用");
            return;
        }
        // Reached only when the network, the Play service and the client connection are all
        // available.
        getPayPurchase().pay(activity, order, resultCallback);
    }

    //region 预注册

    /**
     * 查询是否需要预注册
     *
     * @param activity
     * @return
     */
    public boolean isPreRegister(Activity activity) {
        return getPreRegisterPurchase().checkIsPreRegister();
    }

    /**
     * 预注册确认
     *
     * @param activity
     * @param role
     * @param callback
     */
    public void preRegisterConfirm(Activity activity, Role role,
                                   PreRegisterResultCallback callback) {
        getPreRegisterPurchase().confirm(role, callback);
    }
    //endregion

    //region Getter
    private PatchPurchase getPatchPurchase() {
        // Each getter builds its handler once on first use and reuses it afterward. All handlers
        // share mBillingClient, and only the patch and pay handlers also share mPurchaseHandler.
        if (mPatchPurchase == null) {
            mPatchPurchase = new PatchPurchaseHandler(mBillingClient, mPurchaseHandler);
        }
        return mPatchPurchase;
    }

    private PayPurchase getPayPurchase() {
        if (mPayPurchase == null) {
            // Passes this instance as the view, so the pay handler shows and dismisses the
            // progress dialog through showMessageDialog and dismissMessageDialog.
            mPayPurchase = new PayPurchaseHandler(mBillingClient, this, mPurchaseHandler);
        }
        return mPayPurchase;
    }

    private PreRegisterPurchase getPreRegisterPurchase() {
        if (mPreRegisterPurchase == null) {
            mPreRegisterPurchase = new PreRegisterPurchaseHandler(mBillingClient);
        }
        return mPreRegisterPurchase;
    }

    private SkuPrice getSkuPrice() {
        if (mSkuPrice == null) {
            mSkuPrice = new SkuPriceHandler(mBillingClient);
        }
        return mSkuPrice;
    }

    //endregion
}
