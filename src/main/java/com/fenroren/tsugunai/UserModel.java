/*
 * Keeps the player's purchases, preferences and sponsor credit lists as JSON objects stored in
 * KeyValueDB under "purchases", "userPref" and "credits". The purchase and credit setters write
 * their object back and fire the matching listener only if the write succeeds, which lets
 * ContentView relayout after purchases. setCreditNickname edits the in-memory credit list for the
 * player's tier, and a news key from a notification is held until the next popup check.
 */
package com.fenroren.tsugunai;

import android.util.Log;

import com.fenroren.keyvaluedb.KeyValueDB;
import com.fenroren.runtime.mobile.Mobile;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserModel {

    private JSONObject userPref;
    private JSONObject sponsorCredits;
    private JSONObject purchases;
    /**
     * Starts empty so the first real name is treated as a new sponsor entry; see
     * setCreditNickname.
     */
    private String creditNickname = "";
    /**
     * Becomes true on the first setCreditNickname call, even one with a null or unchanged name.
     */
    private boolean creditNicknameLoaded;
    private String notifiedNewsKey;
    private OnPurchaseUpdate onPurchaseUpdate;
    private OnCreditsUpdate onCreditsUpdate;
    private OnCreditInfoUpdate onCreditInfoUpdate;

    /**
     * Each store is parsed on its own; a parse failure logs and leaves only that field null.
     */
    UserModel(ActivityManager activityManager) {
        // Load stored user data
        try {
            String purchasesPref = KeyValueDB.get("purchases", "{}");
            purchases = new JSONObject(purchasesPref);
        } catch (Exception e) {
            Log.e("UserModel", "Error getting purchases: " + e.toString());
        }

        try {
            String userPrefStr = KeyValueDB.get("userPref", "{}");
            userPref = new JSONObject(userPrefStr);
            // Missing defaults are added and written back at once so they persist: an empty news
            // list and the current time in seconds.
            if (!userPref.has("news")) {
                userPref.put("news", new JSONArray());
            }

            if (!userPref.has("newsLastCheckedAt")) {
                userPref.put("newsLastCheckedAt", getCurrentTime());
            }

            saveUserPref();
        } catch (Exception e) {
            Log.e("UserModel", "Error getting userPref: " + e.toString());
        }

        try {
            String creditsStr = KeyValueDB.get("credits", "{}");
            sponsorCredits = new JSONObject(creditsStr);
        } catch (Exception e) {
            Log.e("UserModel", "Error getting sponsorCredits: " + e.toString());
        }
    }

    private long getCurrentTime() {
        // Unix time in seconds.
        return new Date().getTime() / 1000;
    }

    public void setOnPurchaseUpdate(OnPurchaseUpdate onPurchaseUpdate) {
        this.onPurchaseUpdate = onPurchaseUpdate;
    }

    public void setOnCreditsUpdate(OnCreditsUpdate onCreditsUpdate) {
        this.onCreditsUpdate = onCreditsUpdate;
    }

    public void setOnCreditInfoUpdate(OnCreditInfoUpdate onCreditInfoUpdate) {
        this.onCreditInfoUpdate = onCreditInfoUpdate;
    }

    /**
     * Empty string when no language was saved.
     */
    public String getLanguage() {
        return userPref.optString("lang");
    }

    public void setLanguage(String lang) {
        try {
            userPref.put("lang", lang);
        } catch (Exception e) {
            Log.e("UserModel", "setLanguage:" + e.toString());
        }
        saveUserPref();
    }

    public JSONObject getSponsorCredits() {
        return sponsorCredits;
    }

    /**
     * The listener fires only when the write to storage succeeded.
     */
    public void setSponsorCredits(JSONObject credits) {
        this.sponsorCredits = credits;
        if (saveSponsorCredits()) {
            if (onCreditsUpdate != null) {
                onCreditsUpdate.invoke();
            }
        }
    }

    public boolean saveSponsorCredits() {
        try {
            KeyValueDB.set("credits", sponsorCredits.toString());
            return true;
        } catch (Exception e) {
            Log.e("UserModel", "saveSponsorCredits error: " + e.toString());
        }
        return false;
    }

    public boolean isCreditNameLoaded() {
        return creditNicknameLoaded;
    }

    public String getCreditNickname() {
        return creditNickname;
    }

    /**
     * Example: plan 2 looks up Const.Tiers[1] and rewrites only that tier's list; other lists are
     * put back unchanged. A null or unchanged name does nothing beyond marking the name loaded, an
     * empty name is stored but no list changes, and plan 0 or below skips the lists and listeners.
     * The credit info listener fires only for a first name. The changes stay in memory until
     * saveSponsorCredits runs.
     */
    public void setCreditNickname(String creditNicknameStr, int plan) {
        creditNicknameLoaded = true;
        if (creditNicknameStr == null || creditNicknameStr.equals(creditNickname)) {
            return;
        }
        String fromNickName = creditNickname;
        creditNickname = creditNicknameStr;
        if (creditNickname.isEmpty()) {
            return;
        }
        if (!creditNickname.isEmpty()) {
            if (plan > 0) {
                String planName = Const.Tiers[plan - 1];
                Iterator<String> keys = sponsorCredits.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONArray creditNames = sponsorCredits.optJSONArray(key);

                    if (planName.equals(key)) {
                        creditNames = updateSponsorCreditName(creditNames, creditNicknameStr, fromNickName);
                    }
                    try {
                        sponsorCredits.put(key, creditNames);
                    } catch (Exception e) {
                        Log.e("UserModel", "Failed to put credit name: " + e.toString());
                    }
                }

                if (onCreditsUpdate != null) {
                    onCreditsUpdate.invoke();
                }

                if (fromNickName.isEmpty()) {
                    if (onCreditInfoUpdate != null) {
                        onCreditInfoUpdate.invoke();
                    }
                }
            }
        }
    }

    private JSONArray updateSponsorCreditName(JSONArray creditNames, String creditName, String fromName) {
        // Replaces fromName with creditName if it is listed; otherwise inserts creditName
        // 50 entries before the end (or at the start when there was no previous name).
        // An insert drops the last entry of the list.
        JSONArray newCreditNames = new JSONArray();
        int index = -1;
        boolean nickNameFound = false;
        for (int i = 0; i < creditNames.length(); i++) {
            Object obj = creditNames.opt(i);
            if (obj.equals(fromName)) {
                index = i;
                nickNameFound =true;
                break;
            }
        }

        if (index < 0) {
            // Not in the list
            if (!fromName.isEmpty()) {
                // Example: a 60-entry list gives index 10, so the new name lands before entry 10
                // and the last entry is dropped, keeping 60 entries.
                index = creditNames.length() - 50;
                if (index < 0) {
                    index = 0;
                }
            } else {
                index = 0;
            }
        }

        // Trace: [A,B,C] with fromName B and name X becomes [A,X,C]; with no previous name it
        // becomes [X,A,B].
        try {
            // An insert copies one entry fewer so the list length stays the same.
            int end = nickNameFound ? creditNames.length() : creditNames.length() - 1;
            for(int i=0; i<end; i++) {
                if (i == index) {
                    newCreditNames.put(creditName);
                    if (nickNameFound)
                        continue;
                }
                newCreditNames.put(creditNames.getString(i));
            }
            // A list of zero or one entries ends the loop before index.
            if (index >= end) {
                newCreditNames.put(creditName);
            }
        } catch (Exception e) {
            Log.e("UserModel", String.format("Failed to replace nickname at %d : %s", index, e.toString()));
        }

        return newCreditNames;
    }

    /**
     * The stored object is replaced even if saving fails; in that case the method returns false
     * and the listener is skipped.
     */
    public boolean updatePurchases(JSONObject purchases) {
        this.purchases = purchases;
        if (savePurchases()) {
            if (onPurchaseUpdate != null) {
                onPurchaseUpdate.invoke();
            }
            return true;
        }
        return false;
    }

    /**
     * Returns product IDs only, as a new array; getRawPurchases returns the stored object itself.
     */
    public JSONArray getPurchases() {
        return extractProductIDs(purchases);
    }

    public JSONObject getRawPurchases() {
        return purchases;
    }

    /**
     * Null purchases give an empty object, while an unknown ID gives null.
     */
    public JSONObject getPurchase(String productId) {
        if (purchases == null) {
            return new JSONObject();
        }
        return purchases.optJSONObject(productId);
    }

    private boolean savePurchases() {
        try {
            KeyValueDB.set("purchases", purchases.toString());
            return true;
        } catch (Exception e) {
            Log.e("UserModel", "savePurchases error: " + e.toString());
        }
        return false;
    }

    public void notifyNews(String key) {
        notifiedNewsKey = key;
    }

    /**
     * The key is cleared after the call so a notification's news is passed on only once.
     */
    public void showNewsPopupIfNeeded(boolean onlyNotified) {
        Mobile.showNewsPopupIfNeeded(notifiedNewsKey, onlyNotified);
        notifiedNewsKey = "";
    }

    private boolean saveUserPref() {
        try {
            KeyValueDB.set("userPref", userPref.toString());
            return true;
        } catch (Exception e) {
            Log.e("UserModel", "saveUserPref error: " + e.toString());
        }
        return false;
    }

    /**
     * Every value must be an object; a missing productId adds an empty string.
     */
    public static JSONArray extractProductIDs(JSONObject purchases) {
        JSONArray productIDs = new JSONArray();
        Iterator<String> keys = purchases.keys();
        while (keys.hasNext()) {
            JSONObject purchase = purchases.optJSONObject(keys.next());
            productIDs.put(purchase.optString("productId"));
        }
        return productIDs;
    }

    public interface OnCreditsUpdate {
        void invoke();
    }

    public interface OnCreditInfoUpdate {
        void invoke();
    }

    public interface OnPurchaseUpdate {
        void invoke();
    }
}
