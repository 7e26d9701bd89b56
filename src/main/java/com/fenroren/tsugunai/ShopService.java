/*
 * Registers with IAPManager at construction, so each reported list of owned purchases is turned
 * into a JSON object and handed to UserModel. isBannerAdsRemoved then compares the product IDs
 * that UserModel gives back with the remove-ads ID from ConfigModel.
 */
package com.fenroren.tsugunai;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps UserModel's purchases in step with the owned purchases that IAPManager reports.
 */
public class ShopService {

    private ConfigModel configModel;
    private UserModel userModel;

    ShopService(ActivityManager activityManager, IAPManager iapManager, ConfigModel configModel, UserModel userModel) {
        this.configModel = configModel;
        this.userModel = userModel;
        // The fields are assigned first because setOnPurchases calls back at once when billing is
        // already connected, and updatePurchases then needs userModel.
        iapManager.setOnPurchases(new IAPManager.OnPurchases() {
            @Override
            public void invoke(List<Purchase> purchases) {
                updatePurchases(purchases);
            }
        });
    }

    /**
     * Stores the purchases keyed by product ID, each as {"productId": id}, the shape that
     * UserModel.extractProductIDs reads.
     */
    private void updatePurchases(List<Purchase> purchases) {
        JSONObject purchasesJSON = new JSONObject();
        try {
            for (Purchase purchase : purchases) {
                JSONObject purchaseJSON = new JSONObject();
                purchaseJSON.put("productId", purchase.getProductId());
                // Keying by product ID means two purchases of one product end up as a single
                // entry.
                purchasesJSON.put(purchase.getProductId(), purchaseJSON);
            }
        } catch (Exception e) {
            // A JSON error ends the loop, and the entries put before it are still passed on below.
            Log.e("ShopService", "updatePurchases: " + e.toString());
        }
        userModel.updatePurchases(purchasesJSON);
    }

    public boolean isBannerAdsRemoved() {
        JSONArray productIDs = userModel.getPurchases();
        for (int i = 0; i < productIDs.length(); i++) {
            // When config.json has no remove-ads ID, the comparison is against an empty string, so
            // only an empty stored ID would match.
            if (productIDs.optString(i).equals(configModel.getRemoveAdsProductID())) {
                return true;
            }
        }
        return false;
    }
}
