// Stand-in for Play Billing 4.0's BillingClient: there is no Play Store here. It connects, answers SKU details for
// the asked SKUs from its price list (SkuDetails), and keeps what was bought in a preferences file of its own,
// which owns nothing at first. A launched flow answers unpaid (USER_CANCELED) unless a test called payNextFlow
// first; then the listener gets a PURCHASED, unacknowledged purchase of that SKU. Every answer is posted on the
// main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final String PAY_NEXT = "payNextFlow";
    private final SharedPreferences store;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.store = store(context);
        this.listener = listener;
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("billing_stand_in", Context.MODE_PRIVATE);
    }

    /** For tests alone: the next launched flow is paid. */
    public static void payNextFlow(Context context) {
        store(context).edit().putBoolean(PAY_NEXT, true).apply();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(BillingResponseCode.OK);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    private List<Purchase> owned(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                Purchase purchase = Purchase.fromStore(entry.getKey(), (String) entry.getValue());
                if (purchase.type.equals(skuType)) {
                    purchases.add(purchase);
                }
            }
        }
        return purchases;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(owned(skuType));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = owned(skuType);
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, params.type));
        }
        main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails sku = params.skuDetails;
        for (Purchase purchase : owned(sku.getType())) {
            if (purchase.getSkus().contains(sku.getSku())) {
                answer(BillingResponseCode.ITEM_ALREADY_OWNED, null);
                return new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED);
            }
        }
        if (store.getBoolean(PAY_NEXT, false)) {
            Purchase purchase = new Purchase(UUID.randomUUID().toString(), sku.getType(), sku.getSku(), false);
            store.edit().putBoolean(PAY_NEXT, false).putString(purchase.getPurchaseToken(), purchase.toStore()).apply();
            answer(BillingResponseCode.OK, Collections.singletonList(purchase));
        } else {
            answer(BillingResponseCode.USER_CANCELED, null);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    private void answer(int responseCode, List<Purchase> purchases) {
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(responseCode), purchases));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        String stored = store.getString(params.purchaseToken, null);
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        if (stored != null) {
            Purchase purchase = Purchase.fromStore(params.purchaseToken, stored);
            store.edit().putString(params.purchaseToken,
                    new Purchase(params.purchaseToken, purchase.type, purchase.sku, true).toStore()).apply();
            code = BillingResponseCode.OK;
        }
        BillingResult result = new BillingResult(code);
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        int code = store.contains(params.purchaseToken) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        store.edit().remove(params.purchaseToken).apply();
        BillingResult result = new BillingResult(code);
        main.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }
}
