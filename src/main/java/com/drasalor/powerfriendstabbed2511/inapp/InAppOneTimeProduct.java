/*
 * Sells and restores one one-time in-app product through the Play Billing client, recording
 * ownership both in a private SharedPreferences file and in the static MainActivity.isPurchased
 * flag. initializeBilling must be called first: it stores the Activity, builds the client around
 * purchaseUpdateListener and starts the connection, and once setup reports OK it checks
 * already-owned in-app purchases for the product's SKU. removeAds looks up that SKU's details and
 * launches the purchase flow. The outcome of the flow arrives later in purchaseUpdateListener,
 * which acknowledges new purchases and saves the owned state.
 */
package com.drasalor.powerfriendstabbed2511.inapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.drasalor.powerfriendstabbed2511.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class InAppOneTimeProduct {
    /**
     * Created only in initializeBilling, so handlePurchase, getPurchasedHistory and removeAds need
     * that call to have run first.
     */
    BillingClient billingClient;
    /**
     * The Activity passed to initializeBilling, used for preferences, toasts and launching the
     * billing flow.
     */
    private Activity context;
    // Response code of the in-app feature support check
    private int isInAppSupported = 1;
    /**
     * Receives the results of flows started by removeAds. On OK every purchase is acknowledged if
     * needed, but only a PURCHASED one sets the preference and flag, so a pending purchase changes
     * neither. ITEM_ALREADY_OWNED saves the preference without setting MainActivity.isPurchased.
     */
    private final PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    Log.e("RemoveAds", "purchase Sku: " + purchase.getSkus());

                    handlePurchase(purchase);
                    Log.e("RemoveAds", " onPurchasesUpdated OK purchase= " + purchase + " purchase state: " + purchase.getPurchaseState());

                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        savePurchasedPref(true);
                        MainActivity.isPurchased = true;
                    }

                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user cancelling the purchase flow.
                Log.e("RemoveAds", " onPurchasesUpdated UserCancel");
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                savePurchasedPref(true);
            } else {
                Log.e("RemoveAds", " onPurchasesUpdated else");
            }

        }
    };

    public void initializeBilling(Activity context) {
        this.context = context;
        billingClient = BillingClient.newBuilder(context)
                .setListener(this.purchaseUpdateListener)
                .enablePendingPurchases()
                .build();

        // Runs before the connection is started; the stored code is only logged.
        isInAppSupported = billingClient.isFeatureSupported("inapp").getResponseCode();
        Log.e("RemoveAds", "isInAppSupported=" + isInAppSupported);
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                // Restoring owned purchases happens only on OK; any other setup result is ignored,
                // and a disconnect is only logged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.e("RemoveAds", "onBillingSetupFinished ResponseCode=" + billingResult.getResponseCode());
                    getPurchasedHistory();
                }

            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e("RemoveAds", "onBillingServiceDisconnected()");
            }
        });
    }

    /**
     * Acknowledgement results are received here and ignored.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

        }
    };

    /**
     * Acknowledges by purchase token only when the purchase is PURCHASED and not yet acknowledged;
     * pending or already acknowledged purchases pass through untouched. Play Billing refunds
     * purchases that stay unacknowledged.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                Log.e("RemoveAds", " !purchase.isAcknowledged() ");

                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);

            }
        }
    }

    /**
     * Writes asynchronously via apply(), so a read right after may briefly see the old value.
     */
    public void savePurchasedPref(Boolean isPurchased) {
        SharedPreferences pref = context.getSharedPreferences("RemoveAds", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isPurchased", isPurchased);
        editor.apply();
    }

    /**
     * Returns false when nothing has been saved yet.
     */
    private boolean getPurchasedPref()
    {
        SharedPreferences pref = context.getSharedPreferences("RemoveAds", 0); // 0 - for private mode
        Boolean isPurchased = pref.getBoolean("isPurchased", false);
        return isPurchased;

    }
    /**
     * Queries the client's cached in-app purchases synchronously. It can only mark the product as
     * owned; if the SKU is absent, an earlier true preference and flag stay as they are.
     */
    private void getPurchasedHistory()
    {
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> listPurchase = result.getPurchasesList();

        if ( listPurchase != null) {
            for (Purchase purchase : listPurchase) {
                Log.e("RemoveAds", " onPurchaseHistoryResponse  for (Purchase purchase : listPurchase) ");
                // Exact string match against the purchase's SKU list.
                if(purchase.getSkus().contains("king_amoled_in_app"))
                {
                    savePurchasedPref(true);
                    Log.e("RemoveAds", " onPurchaseHistoryResponse getSKU= " + purchase.getSkus());
                    MainActivity.isPurchased = true;
                }
            }
            Log.e("RemoveAds", " onPurchaseHistoryResponse ");
        } else {
            Log.e("RemoveAds", " onPurchaseHistoryResponse Purchase list is empty ");
        }


    }
    /**
     * Does nothing when the client is not connected and ready. Otherwise it requests details for
     * the in-app SKU asynchronously and starts the purchase flow from the callback.
     */
    public void removeAds(View view) {

        if (billingClient.isReady()) {

            final List<String> skuList = new ArrayList<>();
            skuList.add("king_amoled_in_app");


            skuList.add("king_amoled_in_app");

                SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
                skuDetailsParamsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                // A null or empty details list ends here silently; the
                                // billingResult code itself is not checked.
                                if (skuDetailsList != null && skuDetailsList.size() > 0) {

                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(0))
                                            .build();
                                    // Only reports whether the flow could be launched; the
                                    // purchase result comes later through purchaseUpdateListener,
                                    // so only launch failures are shown as toasts below.
                                    int responseCode = billingClient.launchBillingFlow(context, flowParams).getResponseCode();
                                    Log.e("RemoveAds", "responseCode " + responseCode);

                                    if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE){
                                        Toast.makeText(context, "NO Internet Connection!", Toast.LENGTH_SHORT).show();

                                    }
                                    if(responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                                        Toast.makeText(context, "You already purchased!", Toast.LENGTH_SHORT).show();
                                    }

                                }


                            }
                        }
                );


            }

        }





}
