// Plain stand-in for Google Play billing (the Play service is not on these machines and is not rebuilt).
// It answers from PlayStore, synchronously: a billing flow is unpaid (USER_CANCELED) unless a test's own
// call set it paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static final BillingResult OK_RESULT = new BillingResult(BillingResponseCode.OK, "");

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Accepts a null listener, which the library's build rejects.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Answers synchronously and never reports a disconnect, unlike the library, which answers
     * later on the main thread.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        boolean fails = PlayStore.nextConnectionFails;
        PlayStore.nextConnectionFails = false;
        stateListener.onBillingSetupFinished(fails
                ? new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "no Google account signed in")
                : OK_RESULT);
    }

    /**
     * Lists every kept purchase, whereas the library lists only the latest purchase per product.
     */
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener historyListener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (JSONObject purchase : PlayStore.purchases.values()) {
            records.add(new PurchaseHistoryRecord(purchase.toString(), PlayStore.sign(purchase)));
        }
        historyListener.onPurchaseHistoryResponse(OK_RESULT, records);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        detailsListener.onSkuDetailsResponse(OK_RESULT, PlayStore.products(params.skus));
    }

    /**
     * Calls the listener before returning, unlike the library, which first shows Play's purchase
     * screen.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        boolean paid = PlayStore.nextPurchasePaid;
        PlayStore.nextPurchasePaid = false;
        Log.i("BillingClient", "billing flow for " + params.skuDetails.getSku() + (paid ? ": paid" : ": not paid"));
        if (paid) {
            Purchase purchase = PlayStore.newPurchase(params.skuDetails.getSku(), true);
            listener.onPurchasesUpdated(OK_RESULT, Collections.singletonList(purchase));
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "not paid"), null);
        }
        return OK_RESULT;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        JSONObject purchase = PlayStore.purchases.get(params.purchaseToken);
        if (purchase == null) {
            ackListener.onAcknowledgePurchaseResponse(notOwned());
            return;
        }
        PlayStore.acknowledge(purchase);
        ackListener.onAcknowledgePurchaseResponse(OK_RESULT);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        String token = params.purchaseToken;
        boolean owned = PlayStore.purchases.containsKey(token) && PlayStore.consumed.add(token);
        consumeListener.onConsumeResponse(owned ? OK_RESULT : notOwned(), token);
    }

    private static BillingResult notOwned() {
        return new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "item not owned");
    }
}
