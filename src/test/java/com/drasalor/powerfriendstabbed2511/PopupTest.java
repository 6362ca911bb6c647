/*
 * Popup tests: each opens a dialog by waiting for the timed popup, by clicking the subscribe
 * button, or by calling a show method on an inner popup class of the activity or fragment. It then
 * taps views and reads the latest dialog. A purchase is paid only after BillingClient.payNextFlow,
 * and its result is read back as the SKUs the store owns.
 */
package com.drasalor.powerfriendstabbed2511;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.drasalor.powerfriendstabbed2511.ui.main.HomeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PopupTest extends AppTest {

    /**
     * Reads from the latest dialog, so after a tap that opens another dialog it reads the new one.
     */
    private static int color(int id) {
        return ((TextView) dialog().findViewById(id)).getCurrentTextColor();
    }

    /**
     * The slide pager holds five pages and five dots. On page 2 the dot at 2 takes active[2] and
     * dot 0 takes inactive[2], so every dot's colour follows the current page rather than the
     * dot's own index.
     */
    private static void assertSlides() {
        ViewPager slides = dialog().findViewById(R.id.view_pager);
        LinearLayout dots = dialog().findViewById(R.id.layoutDots);
        assertEquals(5, slides.getAdapter().getCount());
        slides.setCurrentItem(2);
        int[] active = RuntimeEnvironment.getApplication().getResources().getIntArray(R.array.array_dot_active);
        int[] inactive = RuntimeEnvironment.getApplication().getResources().getIntArray(R.array.array_dot_inactive);
        assertEquals(5, dots.getChildCount());
        assertEquals(active[2], ((TextView) dots.getChildAt(2)).getCurrentTextColor());
        assertEquals(inactive[2], ((TextView) dots.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void timedPopupShowsPricesAndSlidesAndBuysTheChosenSubscription() throws Exception {
        start();
        // 3 seconds from start() plus 8 passes the 10-second popup.
        idle(8);
        // The popup shows whole on the phone-sized screen, wide enough for every word.
        View window = dialog().getWindow().getDecorView();
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // 280 density-independent pixels times the density gives the minimum width in pixels; the
        // height must fit within the screen.
        assertTrue(window.getWidth() >= 280 * screen.density && window.getHeight() <= screen.heightPixels);
        assertEquals(MainActivity.Currencym + MainActivity.Pricem,
                ((TextView) dialog().findViewById(R.id.monthlyprice)).getText().toString());
        // Weekly is preselected and shown in blue; choosing another plan turns weekly grey and the
        // chosen price blue.
        assertEquals(Color.BLUE, color(R.id.weeklyprice));
        assertSlides();
        assertTrue(shadowOf((View) dialog().findViewById(R.id.start_trial)).getAnimations().get(0).getInterpolator()
                instanceof MyBounceInterpolator);

        tap(R.id.MonthlyBTN);
        assertEquals(Color.GRAY, color(R.id.weeklyprice));
        assertEquals(Color.BLUE, color(R.id.monthlyprice));
        // Kept before the tap because the purchase closes this dialog, and dialog() may then
        // return another one.
        Dialog popup = dialog();
        BillingClient.payNextFlow(activity);
        tap(R.id.subscribenow);
        assertFalse(popup.isShowing());
        assertEquals(List.of("power.goldm"), ownedSkus(BillingClient.SkuType.SUBS));
        assertTrue(MainActivity.isPurchased);

        // A subscriber is told so, by the popup and by the subscribe button.
        activity.new Popup().showDialog1(activity);
        tap(R.id.subscribenow);
        assertEquals("You have already subscribed <3.", ShadowToast.getTextOfLatestToast());
        // Reset so the next check sees only the toast raised by the subscribe button.
        ShadowToast.reset();
        activity.findViewById(R.id.fab).performClick();
        assertEquals("You have already subscribed <3.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subscribeButtonPopupStartsTheTrialOfTheChosenSubscription() throws Exception {
        start();
        activity.findViewById(R.id.fab).performClick();
        assertEquals(Color.BLUE, color(R.id.weeklyprice));
        tap(R.id.ThreeMonthlyBTN);
        assertEquals(Color.GRAY, color(R.id.weeklyprice));
        assertEquals(Color.BLUE, color(R.id.threemonthlyprice));
        assertSlides();
        Dialog popup = dialog();
        BillingClient.payNextFlow(activity);
        // The trial button buys the plan chosen in the popup, here the three-month SKU.
        tap(R.id.start_trial);
        assertFalse(popup.isShowing());
        assertEquals(List.of("power.goldq"), ownedSkus(BillingClient.SkuType.SUBS));
        // Closed, the popup's trial button bounces no more.
        View trial = popup.findViewById(R.id.start_trial);
        // The animation count is taken after closing; 12 more seconds add none, so the bounce
        // stops with the dialog.
        int bounces = shadowOf(trial).getAnimations().size();
        idle(12);
        assertEquals(bounces, shadowOf(trial).getAnimations().size());
    }

    @Test
    public void closingAPopupOpensTheSpecialOfferWhichBuysTheOffer() throws Exception {
        start();
        activity.new Popup().showDialog1(activity);
        // Closing the timed popup opens the special offer dialog, recognised by its textView5.
        tap(R.id.Closebtn);
        assertNotNull(dialog().findViewById(R.id.textView5));

        activity.findViewById(R.id.fab).performClick();
        tap(R.id.Closebtn);
        TextView oldPrice = dialog().findViewById(R.id.textView4);
        // The offer shows the weekly price struck through next to the offer price, and its trial
        // button buys power.gold.
        assertEquals(MainActivity.Pricew, oldPrice.getText().toString());
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(MainActivity.Pricemo, ((TextView) dialog().findViewById(R.id.textView5)).getText().toString());
        BillingClient.payNextFlow(activity);
        tap(R.id.start_trial);
        assertEquals(List.of("power.gold"), ownedSkus(BillingClient.SkuType.SUBS));
    }

    @Test
    public void freePopupShowsSlidesItsTrialSetsChangeUrlAndItsCloseShowsAnAd() throws Exception {
        start();
        // MainActivity's free popup: closing it shows an AppBrain interstitial.
        activity.new PopUpFree().showDialog1(activity);
        assertSlides();
        tap(R.id.Closebtn);
        assertFalse(dialog().isShowing());
        assertEquals(List.of("interstitial shown"), logs("AppBrain"));

        // Cleared first so the assertion proves that the trial tap set it.
        HomeFragment.ChangeURL = false;
        home().new PopUpFree().showDialog1(activity);
        assertSlides();
        tap(R.id.start_trial);
        assertTrue(HomeFragment.ChangeURL);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void dialogsOfferedToCallers() throws Exception {
        start();
        activity.ShowConsentsDialog();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs("consents").getBoolean("consentd", false));

        activity.ShowMoreViewsDialog();
        // Rating adds 50 views, 100 to 150, and opens the app's Play Store page; a paid pack
        // afterwards makes it 200.
        tap(R.id.rate_app);
        assertEquals(150, prefs("RemoveAds").getInt("CurrentViews", 0));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.drasalor.powerfriendstabbed2511",
                store.getDataString());
        activity.ShowMoreViewsDialog();
        BillingClient.payNextFlow(activity);
        tap(R.id.buy_views);
        assertEquals(200, prefs("RemoveAds").getInt("CurrentViews", 0));
        activity.ShowMoreViewsDialog();
        tap(R.id.subscribe_meetr);
        assertNotNull(dialog().findViewById(R.id.subscribenow));

        // The new-ad dialog's views button shows an AppBrain interstitial instead of buying.
        activity.ShowNewAdDialoge();
        tap(R.id.buy_views);
        assertEquals(List.of("interstitial shown"), logs("AppBrain"));
        activity.ShowNewAdDialoge();
        tap(R.id.subscribe_meetr);
        assertNotNull(dialog().findViewById(R.id.subscribenow));

        activity.showThankYouView();
        assertEquals("Thanks for your purchase! \uD83E\uDD29", title());
        activity.SuccessPurchaseMessage(1);
        assertEquals("Your purchase was successful: 1 Day Ad FREE!", title());

        // Too few coins: watching the rewarded ad gives a day of premium, from either dialog.
        activity.ErrorToLessCoinsDialog();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, home().premium_fab.getVisibility());
        // A new start gives a new activity and a new HomeFragment for the fragment's own version
        // of the dialog.
        start();
        home().ErrorToLessCoinsDialog();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, home().premium_fab.getVisibility());
    }
}
