package com.fenroren.tsugunai;

import android.app.Activity;

import com.fenroren.runtime.mobile.EbitenView;
import com.fenroren.runtime.mobile.Mobile;

/**
 * The game runtime's view. suspendGame and resumeGame come from the runtime's view; the back key
 * and the news popup are handed to the runtime.
 */
public class RuntimeView extends EbitenView {

    private Activity activity;
    private ConfigModel configModel;
    private UserModel userModel;
    private InterstitialAdsService interstitialAdsService;

    public RuntimeView(Activity activity, ConfigModel configModel, LocalizeModel localizeModel, UserModel userModel, CreditService creditService, ShopService shopService) {
        super(activity);
        this.activity = activity;
        this.configModel = configModel;
        this.userModel = userModel;
    }

    /**
     * Called once MobileAds initialization completes.
     */
    public void initializeAds() {
        interstitialAdsService = new InterstitialAdsService(activity);
        interstitialAdsService.setAdUnitId(configModel.getInterstitialAdUnitID());
        interstitialAdsService.loadAd();
    }

    public void pressBackKey() {
        Mobile.pressBackKey();
    }

    /**
     * Shows the news popup only for a key notified by the launch intent.
     */
    public void onStart() {
        userModel.showNewsPopupIfNeeded(true);
    }
}
