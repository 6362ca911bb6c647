// Stand-in for Play Billing 4.0's SkuDetails: the stand-in store has no price list, so every text but the SKU is empty.
package com.android.billingclient.api;

public class SkuDetails {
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
        return "";
    }

    public String getPriceCurrencyCode() {
        return "";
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
