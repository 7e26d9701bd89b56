package com.fenroren.keyvaluedb;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

/**
 * Small string store on the device, kept across restarts of the app. init must be called before
 * any get or set.
 */
public class KeyValueDB {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("KeyValueDB", Context.MODE_PRIVATE);
    }

    public static String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * Writes at once; throws when the value could not be stored.
     */
    public static void set(String key, String value) throws IOException {
        if (!preferences.edit().putString(key, value).commit()) {
            throw new IOException("KeyValueDB: failed to store " + key);
        }
    }
}
