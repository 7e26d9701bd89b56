/*
 * Checks LocalizeModel and UserModel on Robolectric activities whose locale comes from resource
 * qualifiers. A new UserModel on the same KeyValueDB store acts as a restart, showing what data
 * outlives it. The last test traces how a nickname enters a sponsor tier.
 */
package com.fenroren.tsugunai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.fenroren.keyvaluedb.KeyValueDB;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    private static ActivityManager activityManager(String qualifiers) {
        // The qualifiers are set before the activity is built, so its configuration carries the
        // locale.
        RuntimeEnvironment.setQualifiers(qualifiers);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new ActivityManager(activity, "YOUR_ACTIVITY_MANAGER_KEY");
    }

    private static String language(String qualifiers) {
        return new LocalizeModel(activityManager(qualifiers)).getLanguage();
    }

    @Test
    public void languageFollowsDeviceThenUserPreference() {
        // pt-BR keeps only pt, the Chinese tag keeps its Hant script, and German falls back to en.
        assertEquals("pt", language("pt-rBR"));
        assertEquals("zh-Hant", language("b+zh+Hant+TW"));
        assertEquals("en", language("de-rDE"));

        ActivityManager activityManager = activityManager("pt-rBR");
        // The language is stored by one UserModel and read back by a new one, as after a restart.
        new UserModel(activityManager).setLanguage("zh-Hant");
        LocalizeModel localizeModel = new LocalizeModel(activityManager);
        localizeModel.setLanguage(new UserModel(activityManager).getLanguage());
        assertEquals("zh-Hant", localizeModel.getLanguage());
        // A known key gives its translation, while an unknown key comes back unchanged.
        assertEquals("取消", localizeModel.getText("cancel"));
        assertEquals("missing", localizeModel.getText("missing"));
    }

    @Test
    public void userDataSurvivesRestartAndBadValueEmptiesOnlyItsField() throws Exception {
        ActivityManager activityManager = activityManager("en-rUS");
        UserModel userModel = new UserModel(activityManager);
        userModel.updatePurchases(new JSONObject("{\"remove_ads\":{\"productId\":\"remove_ads\"}}"));
        userModel.setLanguage("pt");
        userModel.setSponsorCredits(new JSONObject("{\"Gold\":[\"a\"]}"));

        UserModel restarted = new UserModel(activityManager);
        // Purchases are stored as an object keyed by product, but they read back as an array of
        // product IDs.
        assertEquals("[\"remove_ads\"]", restarted.getPurchases().toString());
        assertEquals("pt", restarted.getLanguage());
        assertEquals("{\"Gold\":[\"a\"]}", restarted.getSponsorCredits().toString());

        // Corrupting only the credits key makes the sponsor credits null, while purchases and
        // language still load.
        KeyValueDB.set("credits", "not json");
        restarted = new UserModel(activityManager);
        assertNull(restarted.getSponsorCredits());
        assertEquals("[\"remove_ads\"]", restarted.getPurchases().toString());
        assertEquals("pt", restarted.getLanguage());
    }

    @Test
    public void creditNicknameGoesIntoItsTier() throws Exception {
        UserModel userModel = new UserModel(activityManager("en-rUS"));
        // Plan 2 is Silver, since Const.Tiers[1] is Silver. The nickname goes in front and the
        // list keeps its length, so a, b, c becomes me, a, b.
        userModel.setSponsorCredits(new JSONObject("{\"Bronze\":[],\"Silver\":[\"a\",\"b\",\"c\"],\"Gold\":[\"x\",\"y\"]}"));
        userModel.setCreditNickname("me", 2);
        JSONObject credits = userModel.getSponsorCredits();
        assertEquals(new JSONArray("[\"me\",\"a\",\"b\"]").toString(), credits.getJSONArray("Silver").toString());
        assertEquals("[\"x\",\"y\"]", credits.getJSONArray("Gold").toString());

        // A second nickname in the same tier replaces the first, giving you, a, b rather than you,
        // me, a. This check reads the object fetched earlier, so it holds only if
        // setCreditNickname edits that same object.
        userModel.setCreditNickname("you", 2);
        assertEquals("[\"you\",\"a\",\"b\"]", credits.getJSONArray("Silver").toString());
        // The empty Bronze tier gains the nickname as its one entry.
        userModel.setCreditNickname("them", 1);
        assertEquals("[\"them\"]", credits.getJSONArray("Bronze").toString());
    }
}
