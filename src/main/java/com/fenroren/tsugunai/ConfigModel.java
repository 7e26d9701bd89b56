/*
 * Reads config.json once, at construction, and answers each getter from that object. A missing
 * key, or a file that failed to load and so gave an empty object, yields an empty string through
 * optString.
 */
package com.fenroren.tsugunai;

import org.json.JSONObject;

/**
 * Ad unit IDs and product IDs, read from config.json in the assets.
 */
public class ConfigModel {

    private JSONObject config;

    ConfigModel(ActivityManager activityManager) {
        config = activityManager.loadJSONObject("config.json");
    }

    public String getBannerAdUnitID() {
        return config.optString("bannerAdUnitID");
    }

    public String getTabletBannerAdUnitID() {
        return config.optString("tabletBannerAdUnitID");
    }

    public String getInterstitialAdUnitID() {
        return config.optString("interstitialAdUnitID");
    }

    public String getRemoveAdsProductID() {
        return config.optString("removeAdsProductID");
    }
}
