/*
 * Stand-in for Play Billing 3.0's BillingClient (the Play store is not reachable here). It connects
 * at once; product details come from catalogue.tsv beside this file; a purchase flow answers
 * unpaid (ERROR, "unpaid", no purchases) and so nothing is owned. Only test code in this package
 * may set sPaid: the flow then reports a PURCHASED Purchase made from the flow's params, which is
 * owned until consumed. Callbacks arrive on the main thread, after the call returns, as Play's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    /**
     * Test-only switch: when true, launchBillingFlow reports a paid purchase. Nothing in the
     * project sets it.
     */
    static boolean sPaid;

    /**
     * Purchases made while paid and not consumed yet, as Play keeps them for the account.
     */
    static final List<Purchase> sOwned = Collections.synchronizedList(new ArrayList<Purchase>());

    private static Map<String, SkuDetails> sCatalogue;

    private final PurchasesUpdatedListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mReady;

    BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return mReady;
    }

    public void startConnection(final BillingClientStateListener listener) {
        mReady = true;
        mMainHandler.post(() -> listener.onBillingSetupFinished(ok()));
    }

    public void endConnection() {
        mReady = false;
    }

    /**
     * Answers OK with the catalogue's entries for the asked ids, in the order asked; ids not in
     * the catalogue are left out.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        Map<String, SkuDetails> catalogue = getCatalogue();
        final List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.mSkusList) {
            if (catalogue.containsKey(sku)) {
                found.add(catalogue.get(sku));
            }
        }
        mMainHandler.post(() -> listener.onSkuDetailsResponse(ok(), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!sPaid) {
            mMainHandler.post(() -> mListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.ERROR, "unpaid"), null));
            return ok();
        }
        String sku = params.mSkuDetails.getSku();
        synchronized (sOwned) {
            for (Purchase owned : sOwned) {
                if (owned.getSku().equals(sku)) {
                    return new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "owned");
                }
            }
        }
        final Purchase purchase = newPurchase(activity.getPackageName(), params);
        sOwned.add(purchase);
        final List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        mMainHandler.post(() -> mListener.onPurchasesUpdated(ok(), purchases));
        return ok();
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(ok(), new ArrayList<>(sOwned));
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        mMainHandler.post(() -> listener.onPurchaseHistoryResponse(ok(), new ArrayList<PurchaseHistoryRecord>()));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        synchronized (sOwned) {
            for (int i = sOwned.size() - 1; i >= 0; i--) {
                if (sOwned.get(i).getPurchaseToken().equals(params.mPurchaseToken)) {
                    sOwned.remove(i);
                }
            }
        }
        mMainHandler.post(() -> listener.onConsumeResponse(ok(), params.mPurchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        mMainHandler.post(() -> listener.onAcknowledgePurchaseResponse(ok()));
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * The purchase JSON holds the flow's sku and obfuscated ids; the signature is the Base64
     * (NO_WRAP) SHA-256 digest of that JSON's UTF-8 bytes.
     */
    private static Purchase newPurchase(String packageName, BillingFlowParams params) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.standin-" + UUID.randomUUID());
            json.put("packageName", packageName);
            json.put("productId", params.mSkuDetails.getSku());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", "standin-token-" + UUID.randomUUID());
            json.put("obfuscatedAccountId", params.mObfuscatedAccountId);
            json.put("obfuscatedProfileId", params.mObfuscatedProfileId);
            json.put("acknowledged", false);
            String originalJson = json.toString();
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(originalJson.getBytes(StandardCharsets.UTF_8));
            return new Purchase(originalJson, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads catalogue.tsv once: id, title, price text, micros, currency; # starts a comment.
     */
    private static synchronized Map<String, SkuDetails> getCatalogue() {
        if (sCatalogue != null) {
            return sCatalogue;
        }
        Map<String, SkuDetails> catalogue = new HashMap<>();
        InputStream in = BillingClient.class.getResourceAsStream("catalogue.tsv");
        if (in == null) {
            throw new IllegalStateException("catalogue.tsv not on the class path");
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] columns = line.split("\t");
                catalogue.put(columns[0], new SkuDetails(columns[0], columns[1], columns[2], Long.parseLong(columns[3]), columns[4]));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        sCatalogue = catalogue;
        return sCatalogue;
    }

    public static class Builder {

        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }
}
