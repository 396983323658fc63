// Plain stand-in for the QuickGame sign-in and payment SDK (a service that is not rebuilt here).
package com.quickgame.android.sdk.listener;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface QueryGoogleSkuListener {
    void onResult(List<SkuDetails> skuDetailsList);
}
