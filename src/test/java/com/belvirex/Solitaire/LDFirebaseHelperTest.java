/*
 * Checks LDFirebaseHelper's remote-config getters and its analytics logging against the Firebase
 * classes the tests run with. Remote config is read first at its defaults. It is read again after
 * server values are set and fetched. Analytics calls are made in a row, and then the whole log is
 * compared with one formatted line per event. Each event check reads the log only after settle(),
 * so events logged through posted work are counted too.
 */
package com.belvirex.Solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.TreeSet;

public class LDFirebaseHelperTest extends GameTest {

    /**
     * Settles before reading, so events logged by posted work are already in the list that
     * FirebaseAnalytics returns.
     */
    private List<Pair<String, Bundle>> events() throws InterruptedException {
        settle();
        return FirebaseAnalytics.getInstance(activity).getLoggedEvents();
    }

    /** The event's name and its parameters, in key order. */
    private static String describe(Pair<String, Bundle> event) {
        // Sorting the keys with a TreeSet makes the text independent of the Bundle's own key
        // order. Natural String order puts capitals first, so Level_Success comes before
        // level_name.
        StringBuilder text = new StringBuilder(event.first);
        for (String key : new TreeSet<String>(event.second.keySet())) {
            text.append(' ').append(key).append('=').append(event.second.get(key));
        }
        return text.toString();
    }

    private void assertEvents(String... expected) throws InterruptedException {
        List<Pair<String, Bundle>> events = events();
        // The count is checked first, so an extra or missing event fails here rather than as an
        // index error further down.
        assertEquals(expected.length, events.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], describe(events.get(i)));
        }
        events.clear();
    }

    @Test
    public void remoteConfigGivesTheDefaultsUntilAFetchBringsNewValues() throws Exception {
        // Before any fetch, every getter answers from the defaults. A key with no default gives an
        // empty string or 0. A null key gives null from the two string getters, and 0, 0f or false
        // from the others.
        assertEquals("YOUR_ADMOB_BANNER_AD_UNIT_ID", LDFirebaseHelper.getFireBaseRemoteConfig("Admob_Banner_AdsIds"));
        assertEquals("2", LDFirebaseHelper.getStringFirebaseRemoteConfig("MiniGameAdStartLevel"));
        assertEquals(4, LDFirebaseHelper.getIntFirebaseRemoteConfig("TaiChi_Top20Percent"));
        assertEquals(3f, LDFirebaseHelper.getFloatFirebaseRemoteConfig("TaiChi_Top30Percent"), 0f);
        assertFalse(LDFirebaseHelper.getBooleanFirebaseRemoteConfig("LDCountryCode"));
        assertEquals("", LDFirebaseHelper.getStringFirebaseRemoteConfig("Unknown"));
        assertEquals(0, LDFirebaseHelper.getIntFirebaseRemoteConfig("Unknown"));
        assertNull(LDFirebaseHelper.getFireBaseRemoteConfig(null));
        assertNull(LDFirebaseHelper.getStringFirebaseRemoteConfig(null));
        assertEquals(0, LDFirebaseHelper.getIntFirebaseRemoteConfig(null));
        assertEquals(0f, LDFirebaseHelper.getFloatFirebaseRemoteConfig(null), 0f);
        assertFalse(LDFirebaseHelper.getBooleanFirebaseRemoteConfig(null));

        // 4294967301 is 2^32 + 5, and after the fetch the int getter gives 5, its low 32 bits.
        FirebaseRemoteConfig.setServerValue("MiniGameAdStartLevel", "4294967301");
        FirebaseRemoteConfig.setServerValue("LDCountryCode", "true");
        FirebaseRemoteConfig.setServerValue("TaiChi_Top30Percent", "2.5");
        LDFirebaseHelper.remoteConfigFetchAndActivate();
        // Straight after the first fetch-and-activate, with nothing settled, the old default 2 is
        // still read.
        assertEquals(2, LDFirebaseHelper.getIntFirebaseRemoteConfig("MiniGameAdStartLevel"));

        // One hour later on the shadowed clock, a second fetch brings in the server values once
        // settled. TaiChi_Top20Percent was not set on the server, so it keeps its default of 4.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        LDFirebaseHelper.remoteConfigFetchAndActivate();
        settle();
        assertEquals(5, LDFirebaseHelper.getIntFirebaseRemoteConfig("MiniGameAdStartLevel"));
        assertTrue(LDFirebaseHelper.getBooleanFirebaseRemoteConfig("LDCountryCode"));
        assertEquals(2.5f, LDFirebaseHelper.getFloatFirebaseRemoteConfig("TaiChi_Top30Percent"), 0f);
        assertEquals(4, LDFirebaseHelper.getIntFirebaseRemoteConfig("TaiChi_Top20Percent"));
    }

    @Test
    public void levelAndContentEventsAreLoggedWithTheirParameters() throws Exception {
        LDFirebaseHelper.levelStart("Level3");
        LDFirebaseHelper.levelEnd("Level3", 1);
        LDFirebaseHelper.levelEnd("Level4", 0);
        LDFirebaseHelper.selectContent("theme", "ocean");
        // The second argument picks the layout. With 1, Level7 goes in character and level, and
        // score is -1. With 0, Level7 goes in score, and level is -1.
        LDFirebaseHelper.firebasePostScore(7, 1);
        LDFirebaseHelper.firebasePostScore(7, 0);
        LDFirebaseHelper.firebasePurchasedLevel(9);
        assertEvents("level_start level_name=Level3",
                "level_end Level_Success=Level3 level_name=Level3 success=1",
                "level_end Level_Failed=Level4 level_name=Level4 success=0",
                "select_content content_type=theme item_id=ocean",
                "post_score character=Level7 level=Level7 score=-1",
                "post_score character=Level7 level=-1 score=Level7",
                "unlock_achievement achievement_id=Level9");
    }

    @Test
    public void namedEventsCurrencyRevenueAndMediaSourceAreLogged() throws Exception {
        LDFirebaseHelper.events("DailyChallenge");
        LDFirebaseHelper.multipleEvents("Shop", "Opened");
        LDFirebaseHelper.firebaseMultipleEvents("Hint", "count", "3");
        LDFirebaseHelper.earnVirtualCurrency("coins", 50);
        LDFirebaseHelper.spendVirtualCurrency("coins", 20);
        LDJniHelper.postFirebaseEvents("TutorialDone");
        LDFirebaseHelper.postUserTotalRevenue("TotalRevenue", 1.5f);
        // The float is stored widened to double, so the expected text is built from (double) 4.99f
        // rather than the literal 4.99.
        LDJniHelper.trackPayEvnts("PayRevenue", 4.99f);
        LDFirebaseHelper.firebaseAppsFlyerEvents("organic", "spring");
        // A name alone logs that event with the name under levelId. Two strings add EventContent,
        // and three add one key and value. The bare LDJniHelper event has no parameters, and both
        // revenue calls add currency USD.
        assertEvents("DailyChallenge levelId=DailyChallenge",
                "Shop EventContent=Opened",
                "Hint count=3",
                "earn_virtual_currency item_name=coins value=50.0 virtual_currency_name=coins",
                "spend_virtual_currency item_name=coins value=20.0 virtual_currency_name=coins",
                "TutorialDone",
                "TotalRevenue currency=USD value=1.5",
                "PayRevenue currency=USD value=" + (double) 4.99f,
                "AppsFlyer_MediaSource_Android campaign=spring media_source=organic");
    }
}
