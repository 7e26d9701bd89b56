/*
 * Drives InterstitialAdsService on the Robolectric main looper and records its loaded and close
 * callbacks in one list, so their order can be asserted. Failed loads are counted from the log,
 * because they reach no callback.
 */
package com.fenroren.tsugunai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsServiceTest {

    private final List<Object> events = new ArrayList<>();

    private InterstitialAdsService service(String adUnitId) {
        InterstitialAdsService service = new InterstitialAdsService(Robolectric.buildActivity(Activity.class).setup().get());
        service.setOnLoaded(() -> events.add("loaded"));
        service.setOnClose(success -> events.add(success));
        service.setAdUnitId(adUnitId);
        return service;
    }

    @Test
    public void showWithoutAdClosesFalseThenShownAdClosesTrueAndReloads() {
        InterstitialAdsService service = service("unit");
        service.show();
        // Idling runs the posted load, so "loaded" follows the false close that the first show
        // recorded when no ad was ready.
        shadowOf(Looper.getMainLooper()).idle();
        service.show();
        // The close is posted, so idling delivers the true close and then the "loaded" of the next
        // ad.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false, "loaded", true, "loaded"), events);
    }

    @Test
    public void failedLoadRetriesAfter90Seconds() {
        // An empty ad unit ID makes every load fail.
        service("").loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        // At 89 seconds the retry has not run, so only the first failure is logged; one more
        // second brings the second attempt and its failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(89));
        assertEquals(1, failures());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, failures());
    }

    private static long failures() {
        // Counts the onAdFailedToLoad messages that the service logs under the interstitialAd tag.
        return ShadowLog.getLogsForTag("interstitialAd").stream().filter(log -> log.msg.startsWith("onAdFailedToLoad")).count();
    }
}
