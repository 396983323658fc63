// Plain stand-in for Google Play's side of billing (the Play service is not on these machines and is
// not rebuilt): the one place that keeps the store's state, for this billing stand-in and the QuickGame
// stand-in. The catalog is empty until a test or the start adds products; a purchase is unpaid unless
// a test's own call sets the next one paid.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayStore {
    static final Map<String, SkuDetails> catalog = new LinkedHashMap<>();
    /** Every purchase made through the store, by token, as its current JSON. */
    static final Map<String, JSONObject> purchases = new LinkedHashMap<>();
    static final Set<String> consumed = new HashSet<>();
    static boolean nextPurchasePaid;
    static boolean nextConnectionFails;
    private static int orders;

    private PlayStore() {
    }

    /** Puts a product on sale, from its SkuDetails JSON. */
    public static void addProduct(String skuDetailsJson) throws JSONException {
        SkuDetails details = new SkuDetails(skuDetailsJson);
        catalog.put(details.getSku(), details);
    }

    /** A test's own call: the next billing flow is paid. */
    public static void setNextPurchasePaid() {
        nextPurchasePaid = true;
    }

    /** A test's own call: the next connection fails. */
    public static void failNextConnection() {
        nextConnectionFails = true;
    }

    /** A test's own call: no products, no purchases. */
    public static void clear() {
        catalog.clear();
        purchases.clear();
        consumed.clear();
        nextPurchasePaid = false;
        nextConnectionFails = false;
    }

    /** The catalog's details of the requested ids that it holds, in request order. */
    public static List<SkuDetails> products(List<String> ids) {
        List<SkuDetails> found = new ArrayList<>();
        for (String id : ids) {
            if (catalog.containsKey(id)) {
                found.add(catalog.get(id));
            }
        }
        return found;
    }

    /** A new purchase of productId: purchased, not yet acknowledged, with a new token and order id. */
    public static Purchase newPurchase(String productId, boolean keep) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.STANDIN-" + (++orders))
                    .put("productId", productId)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("acknowledged", false);
            if (keep) {
                purchases.put(json.getString("purchaseToken"), json);
            }
            return new Purchase(json.toString(), sign(json));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void acknowledge(JSONObject purchase) {
        try {
            purchase.put("acknowledged", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in holds no signing key: its signature is a digest of the JSON. */
    static String sign(JSONObject purchase) {
        // Play signs purchase data with an RSA key per app, so checking this value against the
        // app's public key fails.
        return Integer.toHexString(purchase.toString().hashCode());
    }
}
