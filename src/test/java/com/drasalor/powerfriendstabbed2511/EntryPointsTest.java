/*
 * Tests the entry points besides the main launch: the review activity, built directly, and the
 * one-time ad-removal product. That product's purchase is checked both when it is bought and when
 * a new instance restores it from the store.
 */
package com.drasalor.powerfriendstabbed2511;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.drasalor.powerfriendstabbed2511.inapp.InAppOneTimeProduct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class EntryPointsTest extends AppTest {

    @Test
    public void reviewActivityLaunchesTheReviewFlowOnBack() {
        // Added to Start.launched so the shared after-test step closes it too.
        Start.launched.add(Robolectric.buildActivity(ReviewActivity.class).setup());
        ReviewActivity review = (ReviewActivity) Start.launched.get(0).get();
        assertEquals("init", ShadowToast.getTextOfLatestToast());
        idle(1);
        review.onBackPressed();
        assertEquals("Launching Flow", ShadowToast.getTextOfLatestToast());
        assertTrue(review.isFinishing());
    }

    @Test
    public void oneTimeProductIsBoughtAcknowledgedAndRestored() throws Exception {
        start();
        InAppOneTimeProduct product = new InAppOneTimeProduct();
        product.initializeBilling(activity);
        idle(1);
        // Without payNextFlow the flow comes back unpaid, so nothing is saved.
        product.removeAds(null);
        idle(1);
        assertFalse(MainActivity.isPurchased);
        BillingClient.payNextFlow(activity);
        product.removeAds(null);
        idle(1);
        assertTrue(MainActivity.isPurchased);
        assertTrue(prefs("RemoveAds").getBoolean("isPurchased", false));
        List<Purchase> owned = BillingClient.newBuilder(activity).setListener((result, purchases) -> { }).build()
                .queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
        assertEquals(List.of("king_amoled_in_app"), owned.get(0).getSkus());
        assertTrue(owned.get(0).isAcknowledged());

        // Clearing the flag and the preferences leaves only the store's record, so the second
        // initialization exercises the restore path.
        MainActivity.isPurchased = false;
        prefs("RemoveAds").edit().clear().commit();
        new InAppOneTimeProduct().initializeBilling(activity);
        idle(1);
        assertTrue(MainActivity.isPurchased);
        assertTrue(prefs("RemoveAds").getBoolean("isPurchased", false));
    }
}
