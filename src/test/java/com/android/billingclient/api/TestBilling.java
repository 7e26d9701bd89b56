package com.android.billingclient.api;

/** Test-only switch of the billing stand-in to paid. */
public class TestBilling {
    public static void own(String productId) {
        BillingClient.owned.add(new Purchase(productId));
    }

    public static void clear() {
        BillingClient.owned.clear();
    }
}
