/*
 * Runs the app end to end and prints what happens instead of asserting it. The launcher intent
 * opens TaptapMainActivity, and the intent started by the agree tap builds MainActivity. The
 * game's calls then go through UnityBridge.callFromUnity and BillMgr in the order a session makes
 * them. After each step printNews dumps the Unity messages and the chosen log tags, then clears
 * the log and the toast, so each printout shows only what that step did.
 */
package com.rallevik.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README): the app as the launcher starts it, then the game's calls as its scripts make
 * them, printing every message that reaches UnitySendMessage. Run with mvn -q test -Dtest=AppExample.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    /**
     * Reads the Unity messages and the given tags from the same ShadowLog buffer it clears at the
     * end, so each printout covers only what happened since the previous clear.
     */
    private static void printNews(String... tags) throws Exception {
        for (JSONObject message : UnityMessages.received()) {
            System.out.println("  Unity received: " + message);
        }
        for (String tag : tags) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                System.out.println("  " + tag + ": " + item.msg);
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            // Only the latest toast is read, so resetting it keeps one step's toast out of the
            // next printout.
            ShadowToast.reset();
        }
        ShadowLog.clear();
    }

    private static void call(String method, String... keysAndValues) throws Exception {
        // Keys and values alternate as in GameCallsTest.params, so an odd count throws there.
        Map<String, String> params = GameCallsTest.params(keysAndValues);
        System.out.println("game calls " + method + " " + params);
        UnityBridge.callFromUnity(method, params);
        printNews("AppEvents");
    }

    @Test
    public void start() throws Exception {
        System.out.println("application: " + AirportApplication.me.getClass().getName());
        // This is a launcher start with nothing accepted yet, since each Robolectric test starts
        // with empty preferences, so the gate shows the agreement.
        TaptapMainActivity gate = Robolectric.buildActivity(TaptapMainActivity.class, PrivacyGateTest.launcher()).setup().get();
        Spanned agreement = (Spanned) ((TextView) gate.findViewById(R.id.text_view)).getText();
        System.out.println("agreement: " + agreement);
        for (StyleSpan bold : agreement.getSpans(0, agreement.length(), StyleSpan.class)) {
            System.out.println("  bold " + agreement.getSpanStart(bold) + ".." + agreement.getSpanEnd(bold));
        }
        for (URLSpan link : agreement.getSpans(0, agreement.length(), URLSpan.class)) {
            int start = agreement.getSpanStart(link);
            int end = agreement.getSpanEnd(link);
            System.out.println("  link " + start + ".." + end + " " + agreement.subSequence(start, end) + " -> " + link.getURL());
        }

        System.out.println("tap agree");
        gate.findViewById(R.id.imgbtn_start).performClick();
        Intent next = shadowOf(gate).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("started " + next.getComponent().getClassName() + ", MainActivity.instance set: " + (MainActivity.instance == main));
        // Drops the start-up logs so the first printout shows only the first game call.
        ShadowLog.clear();

        // Both products must be in PlayStore's catalog before the price query and the BillMgr
        // calls, because the store answers only for ids it holds.
        GameCallsTest.sell("gems_100", "$0.99", "USD", 990000);
        GameCallsTest.sell("com.twituji2.game.ludo.d099", "$1.99", "USD", 1990000);
        call("doAntiAddiction", "accountId", "hero");
        call("callFreeLogin");
        call("callGoogleLogin");
        call("callBindUser");
        call("queryGoogleSKU", "gems_100", "", "com.twituji2.game.ludo.d099", "");
        call("PurhaseWithJava", "setProductOrderId", "order-1", "setGoodsId", "gems_100", "setOrderSubject", "100 gems",
                "setAmount", "0.99", "setSuggestCurrency", "USD", "setExtrasParams", "", "charId", "hero");
        call("fbLog", "price", "0.99", "currency", "USD", "productId", "gems_100");
        call("callLogout");

        System.out.println("game calls BillMgr init, setup(null), pay(gems_100), pay(com.twituji2.game.ludo.d099)");
        BillMgr.getInstance().init(main);
        BillMgr.getInstance().setup(null);
        BillMgr.getInstance().pay("gems_100");
        BillMgr.getInstance().pay("com.twituji2.game.ludo.d099");
        // Runs the main looper's delayed work, such as the 800 ms consume step that BillMgrTest
        // checks. Nothing was set paid beforehand, so any flow launched here is logged as not
        // paid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        printNews("BillingClient");
    }
}
