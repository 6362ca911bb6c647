/*
 * Tests of the main screen: each starts the app, sometimes after seeding preferences, the network
 * or static prices. It then checks the page loaded, the saved preferences, the billing and popup
 * outcomes and the counters the activity keeps. Timings count from start(), which already idles
 * three seconds.
 */
package com.drasalor.powerfriendstabbed2511;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.drasalor.powerfriendstabbed2511.ui.main.HomeFragment;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public class MainActivityTest extends AppTest {

    @Test
    public void startOpensTheStartPageFirstThenTheSiteRoot() throws Exception {
        start();
        assertTrue(home() instanceof HomeFragment);
        assertEquals(1, activity.viewPager.getAdapter().getCount());
        // On a first start the web view loads the start page and the flag is cleared; the topic
        // log shows the messaging subscription is made here.
        assertEquals("https://app-site.example/start-1", lastUrl());
        assertFalse(prefs("prefs").getBoolean("firstStart", true));
        assertEquals("topics [General]", logs("FirebaseMessaging").get(0));
        // The second start finds firstStart false, loads the site root and subscribes to no topic
        // again, so the log count stays at 1.
        start();
        assertEquals("https://app-site.example", lastUrl());
        assertEquals(1, logs("FirebaseMessaging").size());
    }

    @Test
    public void aSubscriberStartsOnTheSubscriptionErrorPageAndBillingRestoresWhatTheStoreOwns() throws Exception {
        // Seeded before start so the activity reads a saved subscription at launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("RemoveAds", 0).edit()
                .putBoolean("isPurchased", true).commit();
        start();
        assertEquals("https://app-site.example/subscription-error/", lastUrl());
        // The store owns nothing: the saved subscription is cleared and the banner shows.
        assertFalse(MainActivity.isPurchased);
        assertFalse(prefs("RemoveAds").getBoolean("isPurchased", true));
        assertEquals(View.VISIBLE, activity.mAdView.getVisibility());

        // Paid this time; the next start reads the subscription back from the store, hides the
        // banner and shows the subscriber form of the skips label.
        BillingClient.payNextFlow(activity);
        activity.findViewById(R.id.btn_remove_ad).performClick();
        idle(1);
        start();
        assertTrue(MainActivity.isPurchased);
        assertEquals(View.GONE, activity.mAdView.getVisibility());
        assertEquals("\uD83D\uDC40 ∞", ((TextView) activity.findViewById(R.id.skips_txt)).getText().toString());
    }

    @Test
    public void consentFormIsShownWhileConsentIsRequired() throws Exception {
        start();
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED,
                UserMessagingPlatform.getConsentInformation(activity).getConsentStatus());
    }

    @Test
    public void withNoConnectionTheDialogShowsAndTheNextStartIsAFirstStart() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and Wi-Fi report disconnected, so neither network counts as connected.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // firstStart is seeded false, so the root URL is loaded, and the assertion below shows
        // that the no-connection path sets it back to true for the next start.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit()
                .putBoolean("firstStart", false).commit();
        start();
        assertEquals("You're not connected to the internet!", title());
        assertEquals("https://app-site.example", lastUrl());
        assertTrue(prefs("prefs").getBoolean("firstStart", false));
    }

    @Test
    public void freeViewsAreRefilledOnceADay() throws Exception {
        start();
        // The first start fills the free views to 100; CheckRefillViews(3) is false right after,
        // and a second start leaves the count at 100.
        assertEquals(100, prefs("RemoveAds").getInt("CurrentViews", 0));
        assertFalse(activity.CheckRefillViews(3));
        start();
        assertEquals(100, prefs("RemoveAds").getInt("CurrentViews", 0));
    }

    @Test
    public void pricesComeFromTheStoresSkuDetailsAndShowInThePopup() throws Exception {
        // Nulling the static prices first means the values below come from this start's SKU
        // details and not from an earlier test.
        MainActivity.Pricew = MainActivity.Currencyw = MainActivity.Pricem = MainActivity.Priceq = null;
        MainActivity.Pricemo = MainActivity.PriceTest = null;
        start();
        assertEquals("0,59 €", MainActivity.Pricew);
        assertEquals("EUR", MainActivity.Currencyw);
        assertEquals("1,99 €", MainActivity.Pricem);
        assertEquals("4,99 €", MainActivity.Priceq);
        assertEquals("1,49 €", MainActivity.Pricemo);
        assertEquals("1,49 €", MainActivity.PriceTest);
        idle(8);
        // The popup joins the currency code and the formatted price with no space: "EUR" + "0,59
        // €" gives "EUR0,59 €". Eight seconds on top of start()'s three passes the ten-second
        // popup.
        assertEquals("EUR0,59 €", ((TextView) dialog().findViewById(R.id.weeklyprice)).getText().toString());
        assertEquals("EUR1,99 €", ((TextView) dialog().findViewById(R.id.monthlyprice)).getText().toString());
        assertEquals("EUR4,99 €", ((TextView) dialog().findViewById(R.id.threemonthlyprice)).getText().toString());
    }

    @Test
    public void subscriptionPopupShowsAt10And90SecondsUnlessAdsAreRemoved() throws Exception {
        start();
        // 3 seconds in start() plus 8 gives 11, past the first popup at 10 seconds; 80 more gives
        // 91, past the second at 90, which clears firstpopupad.
        idle(8);
        assertTrue(dialog().isShowing());
        assertNotNull(dialog().findViewById(R.id.subscribenow));
        assertTrue(MainActivity.firstpopupad);
        dialog().cancel();
        idle(80);
        assertTrue(dialog().isShowing());
        assertFalse(MainActivity.firstpopupad);

        // Saving an ad-free day for id 1 keeps the next popup from showing.
        activity.SaveCurrentDate(24, 1);
        dialog().cancel();
        idle(90);
        assertFalse(dialog().isShowing());

        // A screen rotated before its popup's time shows one popup, the new screen's.
        prefs("RemoveAds").edit().remove("RemoveAdDate").commit();
        start();
        int shown = ShadowDialog.getShownDialogs().size();
        // launched.get(1) is this test's second activity; recreating it within the first 10
        // seconds must add exactly one shown dialog after 12 seconds, not one for each instance.
        Start.launched.get(1).recreate();
        idle(12);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void removeAdsButtonBuysTheWeeklySubscriptionBeforeAnyPopup() throws Exception {
        // PriceFB is cleared before start; the subscribe event logged below then carries
        // value=0.0.
        MainActivity.PriceFB = null;
        start();
        activity.findViewById(R.id.btn_remove_ad).performClick();
        idle(1);
        // Unpaid: the flow comes back cancelled and nothing changes.
        assertFalse(MainActivity.isPurchased);
        assertTrue(ownedSkus(BillingClient.SkuType.SUBS).isEmpty());
        assertEquals(View.VISIBLE, activity.mAdView.getVisibility());

        BillingClient.payNextFlow(activity);
        activity.findViewById(R.id.btn_remove_ad).performClick();
        idle(1);
        // The button buys the weekly SKU power.goldw22, and analytics logs a subscribe event with
        // that id and a weekly trial start.
        assertEquals(List.of("power.goldw22"), ownedSkus(BillingClient.SkuType.SUBS));
        assertTrue(MainActivity.isPurchased);
        assertTrue(prefs("RemoveAds").getBoolean("isPurchased", false));
        assertEquals(View.GONE, activity.mAdView.getVisibility());
        assertEquals("\uD83D\uDC40 ∞", ((TextView) activity.findViewById(R.id.skips_txt)).getText().toString());
        assertEquals("Thanks for your purchase! \uD83E\uDD29", title());
        List<String> events = logs("FirebaseAnalytics");
        assertTrue(events.get(0), events.get(0).startsWith("subscribe ")
                && events.get(0).contains("transaction_id=power.goldw22") && events.get(0).contains("value=0.0"));
        assertTrue(events.contains("trial_started_weekly null"));

        // Already owned: the store says so, and the purchase is saved again.
        prefs("RemoveAds").edit().putBoolean("isPurchased", false).commit();
        activity.findViewById(R.id.btn_remove_ad).performClick();
        idle(1);
        assertTrue(prefs("RemoveAds").getBoolean("isPurchased", false));
    }

    @Test
    public void viewPacksAddFiftyViewsAndCanBeBoughtAgain() throws Exception {
        start();
        BillingClient.payNextFlow(activity);
        // Each paid pack adds 50: 100 becomes 150, then 200. The store keeps no owned in-app
        // product afterward and the subscription flag stays false, so the second purchase goes
        // through like the first.
        activity.BuySomeViews();
        idle(1);
        assertEquals(150, prefs("RemoveAds").getInt("CurrentViews", 0));
        assertFalse(MainActivity.isPurchased);
        assertTrue(ownedSkus(BillingClient.SkuType.INAPP).isEmpty());
        BillingClient.payNextFlow(activity);
        activity.BuySomeViews();
        idle(1);
        assertEquals(200, prefs("RemoveAds").getInt("CurrentViews", 0));
    }

    @Test
    public void theLastPageIsSavedEveryFiveSecondsAndReadBackAtStart() throws Exception {
        start();
        // Five idle seconds cover the save interval, so LastUri holds the URL; the next start
        // copies it into the static LastURL.
        client().shouldOverrideUrlLoading(web(), "https://app-site.example/search?q=1");
        idle(5);
        assertEquals("https://app-site.example/search?q=1", prefs("prefs").getString("LastUri", null));
        start();
        assertEquals("https://app-site.example/search?q=1", MainActivity.LastURL);
    }

    @Test
    public void coinsViewsAndRewardPeriods() throws Exception {
        start();
        // SetCoins adds to the stored total: 10 then 5 gives 15, which also shows in the skips
        // label.
        activity.SetCoins(10);
        activity.SetCoins(5);
        assertEquals(15, (int) activity.GetCoins());
        assertEquals("\uD83D\uDC40 15", ((TextView) activity.findViewById(R.id.skips_txt)).getText().toString());

        assertTrue(activity.EnoughViews());
        // Free views start at 100, so subtracting 100 leaves none.
        activity.HandleViews(-100);
        assertFalse(activity.EnoughViews());

        // No reward saved: the default date lies in the past, so access checks pass.
        assertTrue(activity.CheckAccess(0));
        assertTrue(activity.CheckAccess(1));
        // Id 0 gets a 24-hour end date while id 1 keeps its default, so only CheckAccess(0) turns
        // false.
        activity.SaveCurrentDate(24, 0);
        activity.SetProduct(0);
        assertFalse(activity.CheckAccess(0));
        assertTrue(activity.CheckAccess(1));
        assertEquals(0, (int) activity.GetProduct());
        long day = 24 * 3600 * 1000L;
        long until = new SimpleDateFormat("dd/MM/yyyy/HH/mm").parse(activity.GetDate(0)).getTime();
        // Dates are stored to the minute, so the saved end can differ from now plus one day by up
        // to a minute plus the test's own running time; two minutes of tolerance covers both.
        assertTrue(Math.abs(until - System.currentTimeMillis() - day) < 120000);

        // 72 hours gives an end three days ahead, checked with the same tolerance.
        activity.SaveCurrentDate(72, 1);
        activity.SetProduct(1);
        until = new SimpleDateFormat("dd/MM/yyyy/HH/mm").parse(activity.GetDate(1)).getTime();
        assertTrue(Math.abs(until - System.currentTimeMillis() - 3 * day) < 120000);
        assertFalse(activity.CheckAccess(1));
        assertEquals(1, (int) activity.GetProduct());

        // Other ids read the free-view date; an unreadable date grants nothing.
        assertEquals(activity.GetDate(3), activity.GetDate(2));
        prefs("RemoveAds").edit().putString("PurchaseDate", "soon").commit();
        assertFalse(activity.CheckAccess(0));
    }

    @Test
    public void theInAppReviewIsRequestedAfterNineMinutes() throws Exception {
        start();
        // 3 seconds in start() plus 530 makes 533, before nine minutes (540 seconds); 10 more
        // reaches 543, past it, where the review request is logged.
        idle(530);
        assertTrue(logs("PlayCore").isEmpty());
        idle(10);
        assertTrue(logs("PlayCore").stream().anyMatch(l -> l.contains("requestInAppReview")));
    }
}
