/*
 * Looks up UI text in the per-language tables of localize.json, using a set language or the
 * device's and falling back to English.
 */
package com.fenroren.tsugunai;

import org.json.JSONObject;

public class LocalizeModel {

    private String lang;
    private ActivityManager activityManager;
    private JSONObject dictionary;

    LocalizeModel(ActivityManager activityManager) {
        this.activityManager = activityManager;
        this.dictionary = activityManager.loadJSONObject("localize.json");
        this.lang = null;
    }

    public String getDeviceLang() {
        String deviceLang = activityManager.getCurrentLanguage();
        // Example: "en-US" gives "en", and "zh-Hant-TW" gives "zh-Hant".
        String[] langTokens = deviceLang.split("-");
        if (langTokens[0].equals("zh") && langTokens.length > 1) {
           // Chinese keeps its region or script part
           return langTokens[0] + "-" + langTokens[1];
        }
        return langTokens[0];
    }

    public String getLanguage() {
        if (lang == null) {
            lang = getDeviceLang();
        }
        // An unsupported language is overwritten with en, so it stays en afterwards.
        if (!dictionary.has(lang)) {
            lang = "en";
        }
        return lang;
    }

    public void setLanguage(String lang) {
        this.lang = lang;
    }

    public String getText(String key) {
        JSONObject texts = dictionary.optJSONObject(getLanguage());
        if (texts != null && texts.has(key)) {
            return texts.optString(key);
        }
        // A missing language table or key returns the key itself.
        return key;
    }

}
