/*
 * Stand-in for Google Play's billing library (see BillingClient): a bought item. The stand-in
 * itself never makes one.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String sku;

    /**
     * Real Purchases are built from purchase JSON and a signature, not a bare SKU.
     */
    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() { return sku; }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(@BillingClient.BillingResponse int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public @BillingClient.BillingResponse int getResponseCode() { return responseCode; }

        public List<Purchase> getPurchasesList() { return purchasesList; }
    }
}
