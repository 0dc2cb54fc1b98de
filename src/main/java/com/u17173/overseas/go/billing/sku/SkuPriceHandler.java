/*
 * Looks up store prices for a list of one-time product ids and returns them as Sku models.
 * querySkuPrice rejects the call when the client is not ready and short-circuits an empty id list.
 * Otherwise it runs an asynchronous details query, whose listener either maps the results through
 * callSuccess or turns the response code into an error through callError. Both helpers tolerate a
 * null callback.
 */
package com.u17173.overseas.go.billing.sku;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.u17173.overseas.go.data.model.Sku;
import com.u17173.overseas.go.log.OG173Logger;
import com.u17173.overseas.go.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品信息处理器.
 */
public class SkuPriceHandler implements SkuPrice {

    public BillingClient mClient;

    public SkuPriceHandler(BillingClient client) {
        mClient = client;
    }

    /**
     * A null callback is silently skipped; querySkuPrice still logs the failure.
     */
    private void callError(SkuResultCallback callback, int errorCode, String errorInfo) {
        if (callback == null) {
            return;
        }
        callback.onError(errorCode, errorInfo);
    }

    /**
     * 商品价格查询成功回调.
     *
     * @param listener 商品价格查询监听
     * @param skus     商品直接列表
     */
    private void callSuccess(SkuResultCallback listener, List<SkuDetails> skus) {
        if (listener == null) {
            return;
        }

        // Builds one Sku per SkuDetails, in the same order, copying the fields as given. Micros
        // values therefore stay in millionths of the currency unit, e.g. 990000 for 0.99.
        // Subscription and introductory fields hold whatever Play returns for an INAPP item.
        List<Sku> resultSkuList = new ArrayList<>();
        Sku resultSku;

        for (SkuDetails details : skus) {
            resultSku = new Sku();
            resultSku.productId = details.getSku();
            resultSku.price = details.getPrice();
            resultSku.priceAmountMicros = details.getPriceAmountMicros();
            resultSku.priceCurrencyCode = details.getPriceCurrencyCode();
            resultSku.originalPrice = details.getOriginalPrice();
            resultSku.originalPriceAmountMicros = details.getOriginalPriceAmountMicros();
            resultSku.title = details.getTitle();
            resultSku.description = details.getDescription();
            resultSku.subscriptionPeriod = details.getSubscriptionPeriod();
            resultSku.freeTrialPeriod = details.getFreeTrialPeriod();
            resultSku.introductoryPriceAmountMicros = details.getIntroductoryPriceAmountMicros();
            resultSku.introductoryPricePeriod = details.getIntroductoryPricePeriod();
            resultSku.introductoryPriceCycles = details.getIntroductoryPriceCycles();
            resultSku.iconUrl = details.getIconUrl();

            resultSkuList.add(resultSku);
        }
        listener.onSuccess(resultSkuList);
    }

    @Override
    public void querySkuPrice(List<String> skus, final SkuResultCallback callback) {
        // Checked before the empty-list case, so an empty id list on a client that is not ready
        // still fails with -1001.
        if (!mClient.isReady()) {
            callError(callback, -1001, ResUtil.getString("og173_billing_service_unavailable"));
            OG173Logger.getInstance().d("173Billing", "Play服务不可用");
            return;
        }
        // Null or empty input succeeds with an empty Sku list, and no store query is made.
        if (skus == null || skus.isEmpty()) {
            callSuccess(callback, new ArrayList<SkuDetails>());
            OG173Logger.getInstance().d("173Billing", "获取商品id列表为空");
            return;
        }

        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        skuDetailsParamsBuilder.setSkusList(skus).setType(BillingClient.SkuType.INAPP);
        mClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                int responseCode = billingResult.getResponseCode();

                // An OK code with an empty list is not success. It fails the service-code test
                // below and ends as -1003.
                if (responseCode == BillingClient.BillingResponseCode.OK && !skuDetailsList.isEmpty()) {
                    // 查询成功
                    callSuccess(callback, skuDetailsList);
                    OG173Logger.getInstance().d("173Billing", "查询商品价格币种成功");
                    return;
                }

                // Only these four connection-type codes map to -1001. Every other code, including
                // developer or item errors, maps to -1003.
                if (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ||
                        responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE ||
                        responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT ||
                        responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                    callError(callback, -1001, ResUtil.getString("og173_billing_service_unavailable"));
                } else {
                    // 查询的商品不在商品列表中
                    callError(callback, -1003, ResUtil.getString("og173_billing_not_in_sku_list_error"));
                }
                // Logged after the callback, so it runs even when callback is null.
                OG173Logger.getInstance().d("173Billing", "查询商品价格币种失败，错误码：" + billingResult.getResponseCode());
            }
        });
    }
}
