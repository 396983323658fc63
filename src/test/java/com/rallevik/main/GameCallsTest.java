/*
 * Checks MainActivity and the game's calls, which UnityBridge.callFromUnity dispatches by method
 * name. They run against the QuickGameManager and PlayStore singletons, and each test first resets
 * these to no Google account and an empty store. Every effect is read back from UnityMessages, the
 * latest toast and ShadowLog tags, that is, from what Unity or the player would see. The helpers
 * params, sell and order build the inputs, and AppExample shares params and sell.
 */
package com.rallevik.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.PlayStore;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGUserData;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity as the app starts it, and the game's calls through UnityBridge. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    private final QuickGameManager sdk = QuickGameManager.getInstance();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startGameActivity() {
        // The singleton keeps its account across tests. Null ids mean no Google account, so Google
        // login and binding fail until a test sets one.
        sdk.setGoogleAccount(null, null);
        PlayStore.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new LinkedHashMap<>();
        // Pairs consecutive arguments into an insertion-ordered map, so callers see keys in the
        // order the game passed them, and the price query's arrays follow that order. An odd count
        // throws ArrayIndexOutOfBoundsException, and a repeated key keeps its first position with
        // the last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /** Puts a product on sale in the store stand-in's catalog. */
    static void sell(String productId, String price, String currency, long micros) throws JSONException {
        // The keys follow Play's SkuDetails JSON. price_amount_micros is the price times one
        // million, so 990000 is 0.99.
        PlayStore.addProduct(new JSONObject().put("productId", productId).put("price", price)
                .put("price_currency_code", currency).put("price_amount_micros", micros).toString());
    }

    private static Map<String, String> order() {
        // Holds every field that PurhaseWithJava reads; one test removes setAmount to show that a
        // missing field throws.
        return params("setProductOrderId", "order-7", "setGoodsId", "gems_100", "setOrderSubject", "100 gems",
                "setAmount", "0.99", "setSuggestCurrency", "USD", "setExtrasParams", "extra", "charId", "hero");
    }

    @Test
    public void gameActivityInitialisesSdkAndForwardsItsLifecycle() {
        assertSame(activity, MainActivity.instance);
        assertNull(ShadowToast.getLatestToast());
        // Nothing is asserted after these calls: they, and the pause, stop and destroy, only must
        // not throw.
        activity.onRequestPermissionsResult(1, new String[] {"android.permission.CAMERA"}, new int[] {0});
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent());
        controller.pause().stop().destroy();
    }

    @Test
    public void antiAddictionPasses() throws Exception {
        UnityBridge.callFromUnity("doAntiAddiction", params("accountId", "hero"));
        // The message carries an empty id, not the accountId that was passed in.
        assertEquals("", UnityMessages.only("onPassAntiAddiction").getString("id"));
    }

    @Test
    public void guestLoginSubmitsRoleAndTellsUnityNothing() throws Exception {
        UnityBridge.callFromUnity("callFreeLogin", params());
        QGUserData guest = sdk.getUser();
        assertEquals("", guest.getGoogleUid());
        // An empty Google uid marks the guest, and role 1001 under the guest's uid shows that the
        // login also submitted a role.
        assertEquals("1001", sdk.getRoleInfo(guest.getUid()).getRoleId());
        assertTrue(UnityMessages.received().isEmpty());
    }

    @Test
    public void googleLoginSendsIdsAndFailsWithToastWithoutAccount() throws Exception {
        // With no account yet, as left by @Before, the call gives only a toast and no message.
        // Once an account is set, the same call sends both ids.
        UnityBridge.callFromUnity("callGoogleLogin", params());
        assertEquals("login fail", ShadowToast.getTextOfLatestToast());
        assertTrue(UnityMessages.received().isEmpty());

        sdk.setGoogleAccount("g-42", "u-42");
        UnityBridge.callFromUnity("callGoogleLogin", params());
        JSONObject login = UnityMessages.only("onQuickGoogleLoginSuccess");
        assertEquals("g-42", login.getString("gid"));
        assertEquals("u-42", login.getString("uid"));
        assertEquals("1001", sdk.getRoleInfo("u-42").getRoleId());
    }

    @Test
    public void bindUserTellsUnityOnlyOnSuccess() throws Exception {
        UnityBridge.callFromUnity("callFreeLogin", params());
        // A guest has no Google account to bind, so this call sends nothing.
        UnityBridge.callFromUnity("callBindUser", params());
        assertTrue(UnityMessages.received().isEmpty());

        sdk.setGoogleAccount("g-42", "u-42");
        UnityBridge.callFromUnity("callBindUser", params());
        assertEquals("", UnityMessages.only("onQuickGoogleBindSuccess").getString("id"));
    }

    @Test
    public void logoutToastsAndTellsUnity() throws Exception {
        UnityBridge.callFromUnity("callLogout", params());
        assertEquals("logout", ShadowToast.getTextOfLatestToast());
        UnityMessages.only("onLogout");
    }

    @Test
    public void unpaidPurchaseFailsWithToast() throws Exception {
        // No payment outcome is set, so the payment is unpaid. The toast is compared with the
        // message's own errorMessage, so no fixed wording is needed.
        UnityBridge.callFromUnity("PurhaseWithJava", order());
        JSONObject failed = UnityMessages.only("onPurchaseFailedCallback");
        assertEquals("order-7", failed.getString("orderId"));
        assertEquals("pay fail:" + failed.getString("errorMessage"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidPurchaseSendsBothSuccessCallbacks() throws Exception {
        sdk.setNextPayment(QuickGameManager.PAY_PAID);
        UnityBridge.callFromUnity("PurhaseWithJava", order());
        JSONObject paid = UnityMessages.only("onPurchaseSuccessCallback");
        assertEquals("order-7", paid.getString("orderId"));
        assertEquals("gems_100", paid.getString("goodsId"));
        assertEquals("extra", paid.getString("extraParams"));
        JSONObject google = UnityMessages.only("onGooglePurchaseSuccessCallback");
        assertEquals("order-7", google.getString("orderId"));
        // originalJson holds the purchase JSON as a string, so it is parsed again to read
        // productId.
        assertEquals("gems_100", new JSONObject(google.getString("originalJson")).getString("productId"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void cancelledPurchaseFailsWithoutToastAndMissingAmountThrows() throws Exception {
        sdk.setNextPayment(QuickGameManager.PAY_CANCELLED);
        UnityBridge.callFromUnity("PurhaseWithJava", order());
        assertEquals("order-7", UnityMessages.only("onPurchaseFailedCallback").getString("orderId"));
        assertNull(ShadowToast.getLatestToast());

        Map<String, String> noAmount = order();
        noAmount.remove("setAmount");
        try {
            // Throws NullPointerException before any new message is sent, so received() still
            // holds only the cancelled purchase's failure.
            UnityBridge.callFromUnity("PurhaseWithJava", noAmount);
            fail("a missing setAmount must throw");
        } catch (NullPointerException expected) {
            assertEquals(1, UnityMessages.received().size());
        }
    }

    @Test
    public void priceQuerySendsParallelArrays() throws Exception {
        sell("gems_100", "$0.99", "USD", 990000);
        sell("gems_500", "€4.49", "EUR", 4490000);
        // The ids are the keys and their values are unused. Each array lists the products in this
        // request order, not the order they were sold in. Index i of every array describes the
        // same product, and amount holds the micros as a string.
        UnityBridge.callFromUnity("queryGoogleSKU", params("gems_500", "", "gems_100", ""));

        JSONObject prices = UnityMessages.only("onQueryGoogleSKUCallback");
        assertEquals(new JSONArray("[\"€4.49\",\"$0.99\"]").toString(), prices.getJSONArray("price").toString());
        assertEquals(new JSONArray("[\"gems_500\",\"gems_100\"]").toString(), prices.getJSONArray("productId").toString());
        assertEquals(new JSONArray("[\"EUR\",\"USD\"]").toString(), prices.getJSONArray("currency").toString());
        assertEquals(new JSONArray("[\"4490000\",\"990000\"]").toString(), prices.getJSONArray("amount").toString());
    }

    @Test
    public void purchaseEventIsLoggedAndUnknownCurrencyThrows() {
        UnityBridge.callFromUnity("fbLog", params("price", "0.99", "currency", "USD", "productId", "gems_100"));
        assertEquals(1, ShadowLog.getLogsForTag("AppEvents").size());
        assertTrue(ShadowLog.getLogsForTag("AppEvents").get(0).msg.startsWith("purchase 0.99 USD"));

        try {
            // The unknown code throws IllegalArgumentException before anything is logged, so
            // AppEvents still holds one line.
            UnityBridge.callFromUnity("fbLog", params("price", "0.99", "currency", "XYZ", "productId", "gems_100"));
            fail("an unknown currency must throw");
        } catch (IllegalArgumentException expected) {
            assertEquals(1, ShadowLog.getLogsForTag("AppEvents").size());
        }
    }

    @Test
    public void userCenterCloseAndQq() {
        activity.callBindUser();
        activity.callUserCenter();
        // Binding with no login and opening the user centre write one GameActivity line between
        // them.
        assertEquals(1, ShadowLog.getLogsForTag("GameActivity").size());

        assertTrue(activity.TryJoinQQGroup("abc"));
        // The group key ends the URL-encoded data, where %26k%3D stands for &k=.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("%26k%3Dabc"));
        activity.joinQQ("12345");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", shadowOf(activity).getNextStartedActivity().getDataString());

        // From here on, startActivity throws when no activity resolves the intent, so
        // TryJoinQQGroup returns false and joinQQ must absorb the failure.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(activity.TryJoinQQGroup("abc"));
        activity.joinQQ("12345");

        activity.closeApp();
        assertTrue(activity.isFinishing());
    }
}
