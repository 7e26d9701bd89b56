/*
 * Single activity that builds the content view, starts Firebase and the ads SDK, and forwards
 * lifecycle and back-key events to the content view. Banner ads are set up only once the ads SDK
 * reports initialization. Whenever the window gains focus it hides the system bars, keeping the
 * navigation bar while banners are shown.
 */
package com.fenroren.tsugunai;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import go.Seq;

public class MainActivity extends Activity {

    private ActivityManager activityManager;
    private IAPManager iapManager;
    private ContentView contentView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The gomobile bridge gets the application context before the runtime views are created.
        Seq.setContext(getApplicationContext());
        activityManager = new ActivityManager(this, "YOUR_ACTIVITY_MANAGER_KEY");
        iapManager = new IAPManager(this);
        contentView = new ContentView(this, activityManager, iapManager);
        setContentView(contentView);
        FirebaseAnalytics.getInstance(this);
        // Fetches the messaging token only to log it; a failure is logged and otherwise ignored.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("FCM", "getInstanceId failed", task.getException());
                            return;
                        }
                        String token = task.getResult().getToken();
                        Log.w("FCM", String.format("FCM token: %s", token));
                    }
                });
        // Initialization is asynchronous, so the content view sets up ads only in this callback;
        // ad audio is set to 5% volume.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                MobileAds.setAppVolume(0.05f);
                contentView.initializeAds();
            }
        });

        // On API 28 and above the window may draw into a display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity by default; the content view
        // decides what happens.
        contentView.pressBackKey();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityManager.resume();
        ((MainApplication) getApplicationContext()).Resume();
        contentView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((MainApplication) getApplicationContext()).Pause();
        contentView.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        contentView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        iapManager.destroy();
        contentView.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system can show the bars again, so the immersive flags are reapplied each time focus
        // returns.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    private void hideSystemUI() {
        // Immersive sticky mode needs API 19.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        View decorView = this.getWindow().getDecorView();
        int options;
        // With banners removed the navigation bar is hidden too; otherwise only the status bar is
        // hidden and the navigation bar stays visible.
        if (contentView.isBannerAdsRemoved()) {
            options = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                     | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                     | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                     | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                     | View.SYSTEM_UI_FLAG_FULLSCREEN
                     | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            options = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView.setSystemUiVisibility(options);
    }
}
