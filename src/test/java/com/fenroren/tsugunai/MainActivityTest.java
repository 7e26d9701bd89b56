/*
 * Launches MainActivity under Robolectric at a 360 dp phone shape. It checks the layout
 * ContentView builds, the tablet banner choice, ad removal after a paid purchase, and how the game
 * view follows the lifecycle, the back key and the news popup. Each launch idles the main looper
 * so posted billing, ads and token work finish before any assertion. tearDown empties the static
 * billing and news records that all tests share.
 */
package com.fenroren.tsugunai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.TestBilling;
import com.fenroren.keyvaluedb.KeyValueDB;
import com.fenroren.runtime.mobile.Mobile;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MainActivityTest {

    @After
    public void tearDown() {
        // Both lists are static, so without clearing, an owned product or a recorded news key
        // would carry into the next test.
        TestBilling.clear();
        Mobile.newsPopupKeys.clear();
    }

    private static ActivityController<MainActivity> launch(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs the callbacks posted during setup, such as billing's connection and ads
        // initialization, before the views are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static ContentView contentView(MainActivity activity) {
        // The ContentView is taken to be the first child of the content frame.
        return (ContentView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String adUnitId(View bannerView) {
        // BannerView keeps its AdView as its only child.
        return ((AdView) ((ViewGroup) bannerView).getChildAt(0)).getAdUnitId();
    }

    /** The start as the host does it; prints what the screen holds. */
    @Test
    public void startShowsGameAndBanner() {
        ContentView view = contentView(launch(null).get());
        System.out.println("ContentView " + view.getWidth() + "x" + view.getHeight());
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            System.out.println("  " + child.getClass().getSimpleName() + " [" + child.getLeft() + "," + child.getTop()
                    + "][" + child.getRight() + "," + child.getBottom() + "]"
                    + (child instanceof BannerView ? " adUnitId=" + adUnitId(child) : ""));
        }
        // The game view is expected first and the banner second.
        View game = view.getChildAt(0);
        View banner = view.getChildAt(1);
        assertTrue(game instanceof RuntimeView);
        assertEquals("YOUR_BANNER_AD_UNIT_ID", adUnitId(banner));
        // The banner starts right under the game and reaches the bottom of ContentView.
        assertEquals(game.getBottom(), banner.getTop());
        assertEquals(view.getHeight(), banner.getBottom());
        // A UUID in text form is 36 characters of hex digits and dashes.
        assertTrue(ShadowLog.getLogsForTag("FCM").stream().anyMatch(log -> log.msg.matches("FCM token: [0-9a-f-]{36}")));
    }

    @Test
    @Config(qualifiers = "w600dp-h800dp")
    public void tabletShapeUsesTabletBanner() {
        // At 600 dp wide, the banner carries the tablet ad unit from config.json.
        ContentView view = contentView(launch(null).get());
        assertEquals("YOUR_TABLET_BANNER_AD_UNIT_ID", adUnitId(view.getChildAt(1)));
    }

    @Test
    public void paidAdRemovalHidesBanner() {
        // This must run before launch, so the purchase query made once billing connects already
        // reports the product.
        TestBilling.own("remove_ads");
        ContentView view = contentView(launch(null).get());
        // The purchase was stored under the purchases key in the shape ShopService builds.
        assertTrue(KeyValueDB.get("purchases", "").contains("\"productId\":\"remove_ads\""));
        assertTrue(view.isBannerAdsRemoved());
        // With no banner, the game is the only child and fills the full height.
        assertEquals(1, view.getChildCount());
        assertEquals(view.getHeight(), view.getChildAt(0).getHeight());
    }

    @Test
    public void gameFollowsLifecycleAndBackKeyAndNewsOnce() {
        // The gameKey extra gives the key for the first news popup request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("gameKey", "news-1");
        ActivityController<MainActivity> controller = launch(intent);
        RuntimeView game = (RuntimeView) contentView(controller.get()).getChildAt(0);
        // Pausing suspends the game; stopping, starting and resuming brings it back.
        controller.pause();
        assertTrue(game.isSuspended());
        controller.stop().start().resume();
        assertFalse(game.isSuspended());
        // The launch asks with the intent's key and the restart asks with an empty one, so the key
        // is used once.
        assertEquals(Arrays.asList("news-1", ""), Mobile.newsPopupKeys);

        int presses = Mobile.backKeyPresses;
        // Back goes to the game instead of finishing the activity.
        controller.get().onBackPressed();
        assertEquals(presses + 1, Mobile.backKeyPresses);
        assertFalse(controller.get().isFinishing());
    }
}
