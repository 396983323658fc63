// Plain stand-in for the QuickGame sign-in and payment SDK (a service that is not rebuilt here).
package com.quickgame.android.sdk.listener;

import com.android.billingclient.api.Purchase;

public interface GooglePurchaseCallback {
    void onPaySuccessWithPurchase(String productOrderId, String orderNo, boolean isSubscription, Purchase purchase);
}
