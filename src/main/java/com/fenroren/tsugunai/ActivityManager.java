package com.fenroren.tsugunai;

import android.app.Activity;
import android.util.Log;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Gives the models what they need from the activity: JSON files from the assets and the device
 * language.
 */
public class ActivityManager {

    private Activity activity;

    public ActivityManager(Activity activity, String key) {
        this.activity = activity;
    }

    /**
     * Returns an empty object when the asset is missing or does not parse.
     */
    public JSONObject loadJSONObject(String assetName) {
        try (InputStream in = activity.getAssets().open(assetName)) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            Log.e("ActivityManager", "loadJSONObject " + assetName + ": " + e.toString());
        }
        return new JSONObject();
    }

    /**
     * The device's first language as a tag, for example "pt-BR" or "zh-Hant-TW".
     */
    public String getCurrentLanguage() {
        return activity.getResources().getConfiguration().getLocales().get(0).toLanguageTag();
    }

    public void resume() {
    }
}
