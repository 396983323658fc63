/*
 * Checks the application start and TaptapMainActivity, the launcher screen that either shows the
 * agreement or goes on to MainActivity. Acceptance is a boolean under hasAcceptPivacy in the
 * private preferences named is. Agreeing stores it as true, finishes the gate and starts
 * MainActivity. Declining stores nothing and kills the process, and a stored true skips the layout
 * entirely. Each test builds the gate from launcher(), which AppExample also uses, so the gate
 * starts as a home-screen launch would start it.
 */
package com.rallevik.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Process;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.webkit.WebViewFactory;

import com.androidessence.lib.RichTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/** The app's start and the privacy gate, as the launcher starts them. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyGateTest {
    /**
     * This is the intent that a home-screen launch delivers; AppExample and every test here build
     * the gate with it.
     */
    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("is", Context.MODE_PRIVATE);
    }

    /**
     * Reads WebViewFactory's hidden static suffix by reflection; null means the app set none, as
     * in the main process.
     */
    private static String webViewSuffix() {
        return ReflectionHelpers.callStaticMethod(WebViewFactory.class, "getDataDirectorySuffix");
    }

    @Test
    public void appStartInstallsMultidexAndSetsWebViewSuffixOnlyInAnotherProcess() {
        AirportApplication app = (AirportApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AirportApplication.me);
        // MultiDexApplication and AirportApplication.attachBaseContext each install multidex.
        assertEquals(2, ShadowLog.getLogsForTag("MultiDex").stream().filter(log -> log.msg.equals("Installing application")).count());
        assertNull(webViewSuffix());

        // With a process name other than the main one, a second onCreate, called by hand, sets
        // that full process name as the WebView data directory suffix.
        ShadowApplication.setProcessName("com.rallevik.enand:remote");
        app.onCreate();
        assertEquals("com.rallevik.enand:remote", webViewSuffix());
    }

    @Test
    public void firstLaunchShowsAgreementWithBoldTextAndTwoLinks() {
        TaptapMainActivity gate = Robolectric.buildActivity(TaptapMainActivity.class, launcher()).setup().get();
        RichTextView text = gate.findViewById(R.id.text_view);
        Spanned agreement = (Spanned) text.getText();
        // The whole text is one bold span, so any edit to the agreement text changes this length,
        // the bold span's end and the link offsets below.
        assertEquals(268, agreement.length());

        StyleSpan[] bold = agreement.getSpans(0, agreement.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals(0, agreement.getSpanStart(bold[0]));
        assertEquals(268, agreement.getSpanEnd(bold[0]));

        URLSpan[] links = agreement.getSpans(0, agreement.length(), URLSpan.class);
        assertEquals(2, links.length);
        assertEquals("《用户协议》", agreement.subSequence(agreement.getSpanStart(links[0]), agreement.getSpanEnd(links[0])).toString());
        assertEquals(99, agreement.getSpanStart(links[0]));
        assertEquals(105, agreement.getSpanEnd(links[0]));
        assertEquals("https://agreements.example/user-agreement.htm", links[0].getURL());
        assertEquals(106, agreement.getSpanStart(links[1]));
        assertEquals(112, agreement.getSpanEnd(links[1]));
        assertEquals("https://agreements.example/privacy.htm", links[1].getURL());
        assertTrue(gate.findViewById(R.id.imgbtn_start).isShown());
        assertTrue(gate.findViewById(R.id.imgbtn_end).isShown());
    }

    @Test
    public void agreeStoresAcceptanceAndStartsMainActivity() {
        TaptapMainActivity gate = Robolectric.buildActivity(TaptapMainActivity.class, launcher()).setup().get();
        gate.findViewById(R.id.imgbtn_start).performClick();

        assertTrue(prefs().getBoolean("hasAcceptPivacy", false));
        Intent started = shadowOf(gate).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The gate finishes itself after starting MainActivity, so pressing back does not return
        // to the agreement.
        assertTrue(gate.isFinishing());
    }

    @Test
    public void declineStoresNothingAndKillsTheProcess() {
        TaptapMainActivity gate = Robolectric.buildActivity(TaptapMainActivity.class, launcher()).setup().get();
        gate.findViewById(R.id.imgbtn_end).performClick();

        // ShadowProcess records the kill rather than ending the test run. The absent key and the
        // lack of a started activity mean the next launch shows the agreement again.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(prefs().contains("hasAcceptPivacy"));
        assertNull(shadowOf(gate).getNextStartedActivity());
    }

    @Test
    public void laterLaunchGoesStraightToMainActivityWithoutTheLayout() {
        prefs().edit().putBoolean("hasAcceptPivacy", true).commit();
        TaptapMainActivity gate = Robolectric.buildActivity(TaptapMainActivity.class, launcher()).setup().get();

        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        // No text_view means no layout was ever set: the gate forwards to MainActivity and
        // finishes before showing anything.
        assertNull(gate.findViewById(R.id.text_view));
        assertTrue(gate.isFinishing());
    }

    @Test
    public void launcherTapOverRunningTaskFinishes() {
        ActivityController<TaptapMainActivity> controller = Robolectric.buildActivity(TaptapMainActivity.class, launcher());
        // This is set before setup, so the check made during creation already sees a task that is
        // not root. The gate then finishes without starting either the agreement or MainActivity.
        shadowOf(controller.get()).setIsTaskRoot(false);
        TaptapMainActivity gate = controller.setup().get();

        assertTrue(gate.isFinishing());
        assertNull(shadowOf(gate).getNextStartedActivity());
    }
}
