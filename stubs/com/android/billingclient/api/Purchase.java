/*
 * Stand-in for Play Billing 3.0's Purchase: like Play's, it reads its values from the original
 * purchase JSON (orderId, productId, purchaseToken, purchaseState 0 = purchased / 4 = pending,
 * acknowledged, obfuscatedAccountId, obfuscatedProfileId) and keeps the signature given with it.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Play's Purchase also has getters for purchase time, package name, auto-renewal and developer
 * payload; this class has none.
 */
public class Purchase {

    private final String mOriginalJson;
    private final String mSignature;
    private final JSONObject mParsedJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        mParsedJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() {
        return mParsedJson.optString("orderId");
    }

    public String getSku() {
        return mParsedJson.optString("productId");
    }

    public String getPurchaseToken() {
        return mParsedJson.optString("token", mParsedJson.optString("purchaseToken"));
    }

    public int getPurchaseState() {
        return mParsedJson.optInt("purchaseState", 1) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return mParsedJson.optBoolean("acknowledged", true);
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    /**
     * Null when the purchase carries no obfuscated ids.
     */
    public AccountIdentifiers getAccountIdentifiers() {
        String accountId = mParsedJson.optString("obfuscatedAccountId", null);
        String profileId = mParsedJson.optString("obfuscatedProfileId", null);
        if (accountId == null && profileId == null) {
            return null;
        }
        // Only the profile id reaches the identifiers here, while Play's Purchase passes both the
        // account and profile ids.
        return new AccountIdentifiers(profileId);
    }

    public @interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    public static class PurchasesResult {

        private final BillingResult mBillingResult;
        private final List<Purchase> mPurchasesList;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            mBillingResult = billingResult;
            mPurchasesList = purchasesList;
        }

        public int getResponseCode() {
            return mBillingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return mPurchasesList;
        }
    }
}
