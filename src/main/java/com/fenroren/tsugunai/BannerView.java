/*
 * Wraps one ad banner in a view group so ContentView can size and place it like any other child.
 * The constructor fixes the ad size, setAdUnitId starts loading, and the resume, pause and destroy
 * calls pass straight through to the ad.
 */
package com.fenroren.tsugunai;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Holds one AdView that fills the bounds ContentView gives it.
 */
public class BannerView extends ViewGroup {

    private AdView adView;

    public BannerView(Context context, AdSize adSize) {
        super(context);
        adView = new AdView(context);
        adView.setAdSize(adSize);
        addView(adView);
    }

    public AdSize getAdSize() {
        return adView.getAdSize();
    }

    /**
     * Sets the ad unit and loads the banner.
     */
    public void setAdUnitId(String adUnitId) {
        adView.setAdUnitId(adUnitId);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void onResume() {
        adView.resume();
    }

    public void onPause() {
        adView.pause();
    }

    public void destroy() {
        adView.destroy();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The ad is laid out in this view's own coordinates, so it fills the whole size the parent
        // assigns. Placing it at left and top would shift it a second time, since those values are
        // relative to the parent.
        adView.layout(0, 0, right - left, bottom - top);
    }
}
