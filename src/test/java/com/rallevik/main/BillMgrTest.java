/*
 * Drives BillMgr against PlayStore. Each test starts from a cleared store that holds one product,
 * with BillMgr bound to a newly built MainActivity, and it calls setup before pay, since pay
 * launches nothing for a product that setup has not loaded. Outcomes are read from the
 * BillingClient and cookPurchase log tags and from UnityMessages. The main looper is advanced by
 * hand to run the delayed consume.
 */
package com.rallevik.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Google Play billing through BillMgr, as the game calls it on MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class BillMgrTest {
    private static final String PRODUCT = "com.twituji2.game.ludo.d099";
    private final BillMgr bill = BillMgr.getInstance();

    @Before
    public void setUpOnMainActivity() throws Exception {
        // PlayStore's fields are static and outlive a test, so they must be cleared before the
        // product is put on sale.
        PlayStore.clear();
        GameCallsTest.sell(PRODUCT, "$0.99", "USD", 990000);
        bill.init(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private static List<ShadowLog.LogItem> billingFlows() {
        return ShadowLog.getLogsForTag("BillingClient");
    }

    @Test
    public void setupLoadsTheDefaultProductAndUnpaidPayTellsUnityNothing() throws Exception {
        bill.setup(null);
        bill.pay(PRODUCT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("billing flow for " + PRODUCT + ": not paid", billingFlows().get(0).msg);
        assertTrue(UnityMessages.received().isEmpty());
    }

    @Test
    public void paidPurchaseIsAcknowledgedThenConsumedAfter800ms() throws Exception {
        bill.setup(null);
        PlayStore.setNextPurchasePaid();
        bill.pay(PRODUCT);
        assertEquals("Acknowledge purchase success", ShadowLog.getLogsForTag("cookPurchase").get(0).msg);

        // Idling 799 ms and then 1 ms pins the delay: whenPayOver must be absent one millisecond
        // early and present at exactly 800 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799));
        assertTrue(UnityMessages.received().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        JSONObject over = UnityMessages.only("whenPayOver");
        assertEquals(PRODUCT, over.getString("productId"));
        assertTrue(over.getString("orderId").startsWith("GPA."));
        // 36 is the length of the random UUID that PlayStore.newPurchase uses as the token, and
        // the GPA. prefix comes from the order id it builds.
        assertEquals(36, over.getString("token").length());
    }

    @Test
    public void setupConsumesEarlierPurchaseAndOnlyLogsOneAlreadyConsumed() throws Exception {
        bill.setup(null);
        PlayStore.setNextPurchasePaid();
        bill.pay(PRODUCT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // This purchase is kept in the store without going through BillMgr, so the next setup
        // meets one unconsumed purchase and one already consumed.
        Purchase earlier = PlayStore.newPurchase(PRODUCT, true);

        bill.setup(null);
        List<JSONObject> messages = UnityMessages.received();
        assertEquals(2, messages.size());
        assertEquals(earlier.getPurchaseToken(), messages.get(1).getString("token"));
        // The second message carries the earlier purchase's token. Consuming the already consumed
        // purchase gets ITEM_NOT_OWNED, which is only logged, under an empty tag.
        assertTrue(ShadowLog.getLogsForTag("").stream()
                .anyMatch(log -> log.msg.equals("onConsumeResponse=getDebugMessage==item not owned")));
    }

    @Test
    public void payOfAProductNotLoadedLaunchesNothing() {
        bill.setup(null);
        bill.pay("gems_unknown");
        assertTrue(billingFlows().isEmpty());
    }

    @Test
    public void failedConnectionShowsTheGooglePlayDialog() {
        PlayStore.failNextConnection();
        bill.setup(null);
        assertEquals("Please login your google play first",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
