// Stand-in for Play Billing 4.0's SkuDetails: the stand-in store's price list holds each SKU that the app asks
// for, with its price as the store formats it and its currency code; the other texts are empty.
package com.android.billingclient.api;

import java.util.Map;

public class SkuDetails {
    private static final Map<String, String> PRICES = Map.ofEntries(
            Map.entry("power.gold", "1,49 €"),
            Map.entry("power.goldw", "0,59 €"),
            Map.entry("power.goldm", "1,99 €"),
            Map.entry("power.goldq", "4,99 €"),
            Map.entry("power.goldw22", "0,59 €"),
            Map.entry("power.goldm22", "1,99 €"),
            Map.entry("power.goldq22", "4,99 €"),
            Map.entry("power.goldqoffer", "3,99 €"),
            Map.entry("power.goldmoffer", "1,49 €"),
            Map.entry("power.sendmsg5", "0,99 €"),
            Map.entry("king_amoled_in_app", "1,99 €"));
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return PRICES.getOrDefault(sku, "");
    }

    public String getPriceCurrencyCode() {
        return PRICES.containsKey(sku) ? "EUR" : "";
    }

    public String getIntroductoryPrice() {
        return "";
    }

    public String getTitle() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    @Override
    public String toString() {
        return "SkuDetails " + type + " " + sku;
    }
}
