/*
 * Initializes the key-value store and registers ad test devices before any activity starts; Pause
 * and Resume are empty hooks called from MainActivity.
 */
package com.fenroren.tsugunai;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.fenroren.keyvaluedb.KeyValueDB;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // UserModel reads this store in its constructor, so it must be ready before the activity
        // builds its views.
        KeyValueDB.init(this);
        List<String> testDevices = new ArrayList<>();
        testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDevices.add("D7CD5B42188932F414F50CE94AA0C550");
        RequestConfiguration.Builder requestConfiguration = new RequestConfiguration.Builder();
        requestConfiguration.setTestDeviceIds(testDevices);
        MobileAds.setRequestConfiguration(requestConfiguration.build());
    }

    public void Pause() {
    }

    public void Resume() {
    }

}
