package com.fenroren.tsugunai;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * The app's side of billing. Once connected, the owned purchases are queried and handed to the
 * listener given to setOnPurchases.
 */
public class IAPManager {

    private BillingClient billingClient;
    private boolean connected;
    private OnPurchases onPurchases;

    IAPManager(Activity activity) {
        billingClient = new BillingClient(activity);
        billingClient.startConnection(new Runnable() {
            @Override
            public void run() {
                connected = true;
                queryPurchases();
            }
        });
    }

    /**
     * When the connection is already up, the owned purchases are handed on at once.
     */
    public void setOnPurchases(OnPurchases onPurchases) {
        this.onPurchases = onPurchases;
        queryPurchases();
    }

    private void queryPurchases() {
        if (connected && onPurchases != null) {
            onPurchases.invoke(billingClient.queryPurchases());
        }
    }

    public void destroy() {
        connected = false;
        billingClient.endConnection();
    }

    public interface OnPurchases {
        void invoke(List<Purchase> purchases);
    }
}
