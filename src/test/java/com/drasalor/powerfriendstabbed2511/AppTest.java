/*
 * Base of every test class: start() launches the app through Start and lets its startup run, and
 * the helpers reach into the launched MainActivity's fragment, web view, dialogs, preferences,
 * logs and store. After each test, every launched activity is closed. Time passes only through
 * idle(), which advances the main looper, so delayed work such as the timed popups runs only when
 * a test idles long enough.
 */
package com.drasalor.powerfriendstabbed2511;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.drasalor.powerfriendstabbed2511.ui.main.HomeFragment;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

// What the tests share: the app started as Start starts it, and the host's parts that a test plays.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MainActivity activity;

    // The process ends with the test: its activities close, so ProcessLifecycleOwner sees the app leave.
    @After
    public void closeActivities() {
        Start.launched.forEach(ActivityController::close);
        Start.launched.clear();
        // Idling after close lets the lifecycle callbacks posted by the closing activities run.
        idle(1);
    }

    protected MainActivity start() throws Exception {
        // Three seconds lets the work that startup posts run before the test reads any state.
        activity = Start.launch();
        idle(3);
        return activity;
    }

    protected static void idle(long seconds) {
        Start.run(Duration.ofSeconds(seconds));
    }

    protected HomeFragment home() {
        // Index 0 is the pager's only page, so the cast holds as long as the adapter returns a
        // HomeFragment.
        return (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    protected WebView web() {
        return activity.findViewById(R.id.mainwebview);
    }

    protected WebViewClient client() {
        return shadowOf(web()).getWebViewClient();
    }

    protected WebChromeClient chrome() {
        return shadowOf(web()).getWebChromeClient();
    }

    /**
     * Returns the latest dialog even after it was dismissed, which is why tests check isShowing.
     */
    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    // Taps a view of the latest dialog and lets the posted answers arrive.
    protected static void tap(int id) {
        dialog().findViewById(id).performClick();
        idle(1);
    }

    // Presses a button of the latest alert dialog.
    protected static void press(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle(1);
    }

    protected SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected static List<String> logs(String tag) {
        // Only INFO and above count, and only the message text is kept, so tests compare plain
        // strings in logging order.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.type >= Log.INFO)
                .map(l -> l.msg).collect(Collectors.toList());
    }

    protected String lastUrl() {
        return shadowOf(web()).getLastLoadedUrl();
    }

    protected static String title() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    protected List<String> ownedSkus(String type) {
        List<String> skus = new ArrayList<>();
        // A separate client with a no-op listener, queried synchronously; the SKUs of every
        // purchase of the type are gathered, so an empty list means the store owns nothing of that
        // type.
        BillingClient store = BillingClient.newBuilder(activity).setListener((result, purchases) -> { }).build();
        for (Purchase purchase : store.queryPurchases(type).getPurchasesList()) {
            skus.addAll(purchase.getSkus());
        }
        return skus;
    }
}
