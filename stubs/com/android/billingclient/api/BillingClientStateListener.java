// Plain stand-in for Google Play billing (the Play service is not on these machines and is not rebuilt).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
