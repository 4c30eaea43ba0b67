// Stand-in for Google Play Billing's SkuDetails: one product of the store with its local price.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;
    private final String currencyCode;
    private final long priceMicros;

    SkuDetails(String sku, String price, String currencyCode, long priceMicros) {
        this.sku = sku;
        this.price = price;
        this.currencyCode = currencyCode;
        this.priceMicros = priceMicros;
    }

    public String getSku() { return sku; }

    public String getPrice() { return price; }

    public String getPriceCurrencyCode() { return currencyCode; }

    public long getOriginalPriceAmountMicros() { return priceMicros; }

    /**
     * Gives id and price, while Play Billing's text holds the whole product JSON.
     */
    @Override
    public String toString() { return "SkuDetails: " + sku + " " + price; }
}
