/*
 * Ad tests on the started app: navigations are played by calling the web view client's history
 * callback directly, and rewarded ads by calling the activity's show methods. The outcome is read
 * from fields, toasts, alert titles and the INFO logs under each ad network's tag. Each test calls
 * start() first, since the helpers read the activity it sets.
 */
package com.drasalor.powerfriendstabbed2511;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AdsTest extends AppTest {

    /**
     * Each call passes a page URL and idles one second so that work posted by the callback runs
     * before the next call; the index restarts with every call, so URLs repeat between rounds.
     */
    private void navigate(int times) {
        for (int i = 0; i < times; i++) {
            client().doUpdateVisitedHistory(web(), "https://app-site.example/page/" + i, false);
            idle(1);
        }
    }

    @Test
    public void bannerLoadsAtStartAndFollowsSetBannerAdVisibility() throws Exception {
        start();
        assertTrue(activity.mAdView.getBackground() instanceof ColorDrawable);
        activity.SetBannerAdVisibility(false);
        assertEquals(View.GONE, activity.mAdView.getVisibility());
        activity.SetBannerAdVisibility(true);
        assertEquals(View.VISIBLE, activity.mAdView.getVisibility());
    }

    @Test
    public void anInterstitialShowsEveryFourthNavigationFromTheSecondRoundOn() throws Exception {
        start();
        // Five navigations bring the interstitial counter back to 0 and leave NoAdsUntil at 1,
        // with no toast yet; the next four raise the counter to 4.
        navigate(5);
        assertEquals(0, home().WHendMatchAd);
        assertEquals(1, home().NoAdsUntil);
        assertNull(ShadowToast.getTextOfLatestToast());
        navigate(4);
        assertEquals(4, home().WHendMatchAd);
        assertTrue(logs("InterstitialAd").isEmpty());
        // The AdMob interstitial loaded at the second count of this round is the one shown.
        client().doUpdateVisitedHistory(web(), "https://app-site.example/page/9", false);
        assertEquals("Probably an Ad will show.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("interstitial shown"), logs("InterstitialAd"));
        assertTrue(logs("AppBrain").isEmpty());

        // Subscribers' navigations are not counted.
        MainActivity.isPurchased = true;
        navigate(2);
        assertEquals(0, home().WHendMatchAd);
    }

    @Test
    public void rewardedAdGivesAdFreeDaysPremiumOrTheStoredSnapchatLink() throws Exception {
        start();
        // "Ads" grants an ad-free day: CheckAccess(1) turns false while its end date lies ahead,
        // product 1 is saved and the banner hides.
        activity.ShowRewardedAdGold("Ads");
        idle(1);
        assertFalse(activity.CheckAccess(1));
        assertEquals(1, (int) activity.GetProduct());
        assertEquals(View.GONE, activity.mAdView.getVisibility());
        assertEquals("Your purchase was successful: 1 Day Ad FREE!", title());

        // Each start() launches a further activity, so the next reward is read on a fresh screen
        // while the earlier ones stay open until the test ends.
        start();
        activity.ShowRewardedAdGold("Premium");
        idle(1);
        assertFalse(activity.CheckAccess(0));
        assertEquals(0, (int) activity.GetProduct());
        assertEquals(View.VISIBLE, home().premium_fab.getVisibility());
        assertEquals("Your purchase was successful: 1 Day Premium!", title());

        start();
        String snap = "https://www.snapchat.com/add/someone";
        // The profile link is taken over and opened outside the web view; getNextStartedActivity
        // removes the intent it returns, so the check after the reward sees a newly started one.
        assertTrue(client().shouldOverrideUrlLoading(web(), snap));
        assertEquals(snap, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        activity.ShowRewardedAdGold("AddUser");
        idle(1);
        assertEquals(snap, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void rewardedInterstitialRewardsTheActivity() throws Exception {
        start();
        activity.ShowRewInt();
        idle(1);
        assertTrue(logs("MainActivity").contains("onUserEarnedReward"));
    }
}
