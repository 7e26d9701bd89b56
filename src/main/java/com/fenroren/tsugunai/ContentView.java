/*
 * Hosts the game's runtime view and, unless a purchase removed banner ads, a banner ad under it.
 * The constructor wires the models and services into the runtime view and records any news key
 * from the launching intent. A purchase update sets a flag and requests a layout, and onLayout
 * then rebuilds the banner and splits the height between the two views.
 */
package com.fenroren.tsugunai;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.AdSize;

public class ContentView extends ViewGroup{

    private ConfigModel configModel;
    private Activity activity;
    private BannerView bannerView;
    private RuntimeView runtimeView;
    private ShopService shopService;
    /**
     * Forces the next onLayout to rebuild even when the bounds are unchanged; it starts true so
     * the first layout places both views.
     */
    private boolean needLayoutUpdate;

    public ContentView(Activity activity, ActivityManager activityManager, IAPManager iapManager) {
        super(activity);
        this.activity = activity;
        needLayoutUpdate = true;

        configModel = new ConfigModel(activityManager);
        LocalizeModel localizeModel = new LocalizeModel(activityManager);
        UserModel userModel = new UserModel(activityManager);

        String lang = userModel.getLanguage();
        // A saved language overrides the device language only when non-empty, and
        // UserModel.getLanguage returns an empty string when none was saved.
        if (!lang.isEmpty()) {
            localizeModel.setLanguage(lang);
        }

        shopService = new ShopService(activityManager, iapManager, configModel, userModel);
        CreditService creditService = new CreditService(configModel, userModel, shopService);

        runtimeView = new RuntimeView(activity, configModel, localizeModel, userModel, creditService, shopService);
        addView(runtimeView);

        userModel.setOnPurchaseUpdate(new UserModel.OnPurchaseUpdate() {
            @Override
            public void invoke() {
                updateUserPurchases();
            }
        });

        Log.w("Notification", "Check Intent Extras");
        // A missing gameKey extra yields an empty key; the key is kept in the user model for a
        // later news popup.
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            String gameKey = bundle.getString("gameKey", "");
            Log.w("Notification", "Game Key is " + gameKey);
            userModel.notifyNews(gameKey);
        }
    }

    public void initializeAds() {
        runtimeView.initializeAds();
    }

    public void updateUserPurchases() {
        needLayoutUpdate = true;
        // requestLayout must run on the UI thread, so it is posted to the main looper, which lets
        // the purchase callback fire from any thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    public void pressBackKey() {
        runtimeView.pressBackKey();
    }

    public void onStart() {
        runtimeView.onStart();
    }

    public void onResume() {
        // The banner is null before the first layout and whenever ads are removed.
        if (bannerView != null) {
            bannerView.onResume();
        }
        runtimeView.resumeGame();
    }

    public void onPause() {
        if (bannerView != null) {
            bannerView.onPause();
        }
        runtimeView.suspendGame();
    }

    public void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (needLayoutUpdate || changed) {
            updateLayout(left, top, right, bottom);
            needLayoutUpdate = false;
        }
    }

    public boolean isBannerAdsRemoved() {
        return shopService.isBannerAdsRemoved();
    }

    /**
     * Each call discards the old banner and builds a new one, so a purchase that removes ads takes
     * effect on the next layout.
     */
    private void updateLayout(int left, int top, int right, int bottom) {
        if (bannerView != null) {
            removeView(bannerView);
            bannerView.destroy();
            bannerView = null;
        }

        if (isBannerAdsRemoved()) {
            runtimeView.layout(left, top, right, bottom);
            return;
        }

        int width = right - left;
        int height = bottom - top;

        String adUnitID;
        // Both branches build the same adaptive size; only the ad unit ID differs.
        if (isTablet(width, height)) {
            adUnitID = configModel.getTabletBannerAdUnitID();
            bannerView = new BannerView(getContext(), this.getAdSize());
        } else {
            adUnitID = configModel.getBannerAdUnitID();
            bannerView = new BannerView(getContext(), this.getAdSize());
        }

        // Example: a 1200 px wide view with a 1080 px ad gives 60 px of padding on each side, and
        // the runtime view loses the ad's height at the bottom.
        int adWidth = bannerView.getAdSize().getWidthInPixels(getContext());
        int adHeight = bannerView.getAdSize().getHeightInPixels(getContext());
        int widthPadding =  (width - adWidth) / 2;
        int heightPadding = 0;
        adHeight += heightPadding;

        runtimeView.layout(0, 0, right, bottom - adHeight);
        bannerView.layout(widthPadding, bottom - adHeight, right - widthPadding, bottom);
        bannerView.setAdUnitId(adUnitID);
        addView(bannerView);
    }

    private AdSize getAdSize() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        // The adaptive banner needs a width in dp; for example, 1080 px at density 2.625 gives
        // 411.
        int adWidth = (int) (metrics.widthPixels / metrics.density);
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(activity, adWidth);
    }

    /**
     * A height-to-width ratio of at most 1.5 counts as a tablet: 1536×2048 gives 1.33 (tablet),
     * 1080×1920 gives 1.78 (phone), and any landscape size is below 1 and so also counts.
     */
    private boolean isTablet(int width, int height) {
        float ratio = (float)height / width;
        return ratio <= 1.5;
    }
}
