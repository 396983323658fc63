// Plain stand-in for Google Play billing (the Play service is not on these machines and is not rebuilt).
// A product on sale, read from its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Missing price, currency or micros fields throw JSONException here; the billing library reads
 * them leniently.
 */
public class SkuDetails {
    private final String sku;
    private final String price;
    private final String priceCurrencyCode;
    private final long priceAmountMicros;

    public SkuDetails(String json) throws JSONException {
        JSONObject details = new JSONObject(json);
        sku = details.getString("productId");
        price = details.getString("price");
        priceCurrencyCode = details.getString("price_currency_code");
        priceAmountMicros = details.getLong("price_amount_micros");
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
