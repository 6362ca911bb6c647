// Stand-in for Play Billing 4.0's Purchase: one SKU bought through the stand-in BillingClient.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }

    private final String token;
    final String type;
    final String sku;
    private final boolean acknowledged;

    Purchase(String token, String type, String sku, boolean acknowledged) {
        this.token = token;
        this.type = type;
        this.sku = sku;
        this.acknowledged = acknowledged;
    }

    // The stand-in store keeps a purchase under its token as "type sku acknowledged".
    static Purchase fromStore(String token, String stored) {
        String[] fields = stored.split(" ");
        return new Purchase(token, fields[0], fields[1], Boolean.parseBoolean(fields[2]));
    }

    String toStore() {
        return type + " " + sku + " " + acknowledged;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(sku));
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return token;
    }

    @Override
    public String toString() {
        return "Purchase " + token + " " + toStore();
    }
}
