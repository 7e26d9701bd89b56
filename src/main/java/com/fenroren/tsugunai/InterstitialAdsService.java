/*
 * Wraps one interstitial ad: setAdUnitId builds the ad and its listener, loadAd requests it, and
 * show either displays a loaded ad or starts a load. Results go to the OnLoad and OnClose
 * callbacks. A closed ad triggers the next load, and a failed load retries after a delay on the
 * main thread.
 */
package com.fenroren.tsugunai;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class InterstitialAdsService {
    private boolean success;
    private Activity activity;
    private AdRequest.Builder request;
    private InterstitialAd interstitialAd;
    private Handler handler;
    private Runnable runnable;

    /**
     * Seconds; converted to milliseconds when the retry is posted.
     */
    private static final int LoadingRetryDelay = 90;

    private OnLoad onLoad;
    private OnClose onClose;

    InterstitialAdsService(Activity activity) {
        this.activity = activity;
        request = new AdRequest.Builder();
        handler = new Handler(Looper.getMainLooper());
    }

    private void create(String adUnitId) {
        interstitialAd = new InterstitialAd(this.activity);
        interstitialAd.setAdUnitId(adUnitId);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                if (onLoad != null) {
                    onLoad.invoke();
                }
            }

            @Override
            public void onAdOpened() {
                Log.w("interstitialAd", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication () {
                Log.w("interstitialAd", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Loading again right after close prepares the next ad for a later show.
                success = true;
                Log.w("interstitialAd", "onAdClosed");
                if (onClose != null) {
                    onClose.invoke(true);
                }
                loadAd();
            }

            @Override
            public void onAdFailedToLoad (int errorCode) {
                Log.w("interstitialAd", String.format("onAdFailedToLoad retry in %d sec errorCode=%d ", LoadingRetryDelay, errorCode));
                // Each failure schedules one retry, so failures repeat every 90 seconds until a
                // load succeeds.
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        loadAd();
                    }
                };
                handler.postDelayed(runnable, LoadingRetryDelay * 1000);
            }
        };
        interstitialAd.setAdListener(adListener);
    }

    public void setAdUnitId(String adUnitId) {
        // Rebuilds only when no ad exists yet or the ID differs; a null ID keeps an existing ad.
        if (interstitialAd == null || (adUnitId != null && !adUnitId.equals(interstitialAd.getAdUnitId()))) {
            create(adUnitId);
        }
    }

    /**
     * setAdUnitId must run first; otherwise interstitialAd is null and this throws.
     */
    public void loadAd() {
        interstitialAd.loadAd(request.build());
    }

    public void show() {
        Log.w("interstitialAd", "show");
        // When nothing is loaded, the caller gets onClose(false) at once instead of waiting, while
        // a load starts for next time.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadAd();
            if (onClose != null) {
                onClose.invoke(false);
            }
        }
    }

    public void setOnLoaded(OnLoad onLoad) {
        this.onLoad = onLoad;
    }

    public void setOnClose(OnClose onClose) {
        this.onClose = onClose;
    }

    public interface OnLoad {
        void invoke();
    }

    public interface OnClose {
        void invoke(boolean success);
    }
}
