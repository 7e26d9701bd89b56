// Stand-in for Google Play billing (not served here): it answers unpaid, with no owned
// purchases. Only code among the tests, in this package, adds owned purchases.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    static final List<Purchase> owned = new ArrayList<>();

    public BillingClient(Context context) {
    }

    /** onSetupFinished runs on the main looper once connected. */
    public void startConnection(Runnable onSetupFinished) {
        new Handler(Looper.getMainLooper()).post(onSetupFinished);
    }

    public List<Purchase> queryPurchases() {
        return new ArrayList<>(owned);
    }

    public void endConnection() {
    }
}
