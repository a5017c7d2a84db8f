/*
 * Starts the game's ad code through LDJniHelper, as the native game would, and checks what reaches
 * the game through the calls recorded in ShadowLDJniHelper, along with the banner view's layout,
 * the ads SDK's app volume and the analytics events logged. Most tests call startAds first and
 * settle after each request, because loads and their callbacks finish on the main and game
 * threads. A unit id of "unknown-unit" fails to load and exercises each failure report.
 */
package com.belvirex.Solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.ads.metadata.MetaData;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.util.List;

public class AdManagerTest extends GameTest {
    /**
     * Package-visible so that CustomAdManagerTest requests the same units.
     */
    static final String BANNER_ID = "ca-app-pub-1234567890123456/1000000001";
    static final String INTERSTITIAL_ID = "ca-app-pub-1234567890123456/1000000003";
    static final String VIDEO_ID = "ca-app-pub-1234567890123456/1000000005";

    /**
     * The view with id 1000 holds the banner AdView as its first child, which the tests read back
     * for padding, replacement and visibility.
     */
    private ViewGroup bannerContainer() {
        return (ViewGroup) activity.findViewById(1000);
    }

    @Test
    public void adsStartAfterConsentWithTheGamesSoundSetting() throws Exception {
        // Set before starting so that the start-up read of the sound setting sees false and the
        // app volume becomes 0.
        ShadowLDJniHelper.videoAdsSoundEnable = false;
        startAds();
        assertTrue(received("getDefaultAdmobAppID()"));
        assertTrue(received("getAdmobRewardInterstitialID()"));
        assertEquals(0f, MobileAds.getAppVolume(), 0f);
    }

    @Test
    public void aModelOnTheBlockListGetsNoAds() throws Exception {
        // On this model the start-up stops before asking the game for the sound setting or the app
        // id, and a prepared video never becomes available.
        ShadowBuild.setModel("X55");
        LDJniHelper.initializeAds();
        // startAds would wait for a call that never comes, so this loop waits up to about five
        // seconds for the Unity privacy.consent metadata instead, and the extra 100 ms sleep gives
        // later start-up work time to run.
        for (int i = 0; i < 500 && new MetaData(activity).get("privacy.consent") == null; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        LDJniHelper.prepareVideoAdmobAds(1, VIDEO_ID);
        settle();
        assertFalse(received("isVideoAdsSoundEnable()"));
        assertFalse(received("getDefaultAdmobAppID()"));
        assertFalse(LDJniHelper.isVideoAdAvailable());
    }

    @Test
    public void bannerSitsAtTheBottomAndIsShownAndDismissed() throws Exception {
        startAds();
        LDJniHelper.showAdmobBannerAd(0, BANNER_ID, false);
        settle();
        float bannerHeight = AdManager.getInstance().getBannerAdSize().getHeightInPixels(activity);
        // The banner's top is the usable screen height minus its pixel height; the container's
        // padding keeps the truncated int and the game gets both the truncated and the exact
        // value. For example, were the usable height 800.5 with a 50-pixel banner, top would be
        // 750.5, the padding 750 and the call setBannerAdHeightInternal(750.0, 750.5).
        float top = DeviceDisplayUtil.getUsableScreenHeight() - bannerHeight;
        assertEquals((int) top, bannerContainer().getPaddingTop());
        assertTrue(received("setBannerAdHeightInternal(" + (float) (int) top + ", " + top + ")"));
        assertTrue(received("postWillShowBannerAdNotification()"));
        assertTrue(received("onBannerCustomAdLoadSuccess()"));
        assertTrue(LDJniHelper.isDisplayingBannerAd());

        LDJniHelper.dismissBannerAd();
        settle();
        assertTrue(received("postWillDismissBannerAdNotification()"));
        assertFalse(LDJniHelper.isDisplayingBannerAd());
        // Dismissing hides the AdView and leaves it in the container.
        assertEquals(View.INVISIBLE, bannerContainer().getChildAt(0).getVisibility());
    }

    @Test
    public void aBannerThatFailsToLoadIsReportedAndANewUnitReplacesTheView() throws Exception {
        startAds();
        LDJniHelper.showAdmobBannerAd(0, BANNER_ID, false);
        settle();
        AdView first = (AdView) bannerContainer().getChildAt(0);
        // Requesting a different unit swaps in a new AdView rather than adding a second one; the
        // failed load is reported and no banner counts as displaying.
        LDJniHelper.showAdmobBannerAd(0, "unknown-unit", false);
        settle();
        assertTrue(received("onBannerAdLoadFail(0)"));
        assertEquals(1, bannerContainer().getChildCount());
        assertNotSame(first, bannerContainer().getChildAt(0));
        assertFalse(LDJniHelper.isDisplayingBannerAd());
    }

    @Test
    public void levelInterstitialIsPreparedShownAndItsCloseReported() throws Exception {
        startAds();
        // Slot 3 fills the level-begin interstitial only, as the two availability checks show;
        // showing it reports the close and empties that slot.
        LDJniHelper.prepareInterstitialAd(3, INTERSTITIAL_ID);
        settle();
        assertTrue(LDJniHelper.isLevelBeginInterstitialAdAvailable());
        assertFalse(LDJniHelper.isInterstitialAdAvailable());
        assertTrue(LDJniHelper.showInterstitialLevelBeginAd());
        settle();
        assertTrue(received("onInterstitialAdDidClose(0)"));
        assertFalse(LDJniHelper.isLevelBeginInterstitialAdAvailable());

        LDJniHelper.prepareInterstitialAd(3, "unknown-unit");
        settle();
        assertTrue(received("onInterstitialAdLoadFail(0)"));
    }

    @Test
    public void interstitialIsPreparedShownAndLoadedAgain() throws Exception {
        startAds();
        // Nothing is loaded yet, so the show fails; once settled, the manager has asked the game
        // for the level-begin unit id and holds an interstitial.
        assertFalse(LDJniHelper.showInterstitialAd());
        settle();
        assertTrue(received("getAdmobLevelBeginInterstitialID()"));
        assertTrue(LDJniHelper.isInterstitialAdAvailable());
        LDJniHelper.prepareInsterstitialLevelBeginAd();
        // Showing empties the slot at once, and settling loads the next interstitial without
        // another request from the game.
        assertTrue(LDJniHelper.showInterstitialAd());
        assertFalse(LDJniHelper.isInterstitialAdAvailable());
        settle();
        assertTrue(LDJniHelper.isInterstitialAdAvailable());
    }

    @Test
    public void rewardedVideoIsCachedShownCompletedOnceAndDismissed() throws Exception {
        startAds();
        // The empty unit id and the valid one together give exactly one cache report; the order
        // checks below need the show, then the single completion, then the dismissal.
        LDJniHelper.prepareVideoAdmobAds(1, "");
        LDJniHelper.prepareVideoAdmobAds(1, VIDEO_ID);
        settle();
        assertEquals(1, count("videoAdsDidCache(0)"));
        assertTrue(LDJniHelper.isVideoAdAvailable());
        assertTrue(LDJniHelper.showVideoAd());
        settle();
        List<String> calls = ShadowLDJniHelper.calls;
        int shown = calls.indexOf("videoAdsDidShow(0)");
        assertTrue(shown >= 0 && shown < calls.indexOf("videoAdsCompleted(0)"));
        assertTrue(calls.indexOf("videoAdsCompleted(0)") < calls.indexOf("videoAdsDidDismiss(0)"));
        assertEquals(1, count("videoAdsCompleted(0)"));
        assertFalse(LDJniHelper.isVideoAdAvailable());
        // A cached video that is shown is answered as shown.
        LDJniHelper.prepareVideoAdmobAds(1, VIDEO_ID);
        settle();
        assertTrue(AdManager.getInstance().showRewardedVideo());

        LDJniHelper.prepareVideoAdmobAds(1, "unknown-unit");
        settle();
        assertTrue(received("onVideoAdLoadFail(0)"));
    }

    @Test
    public void aRewardedVideoThatFailsToShowIsDismissedWithoutReward() throws Exception {
        startAds();
        LDJniHelper.prepareVideoAdmobAds(1, VIDEO_ID);
        settle();
        // Reads the private rewardedAd field and shows that ad directly, so the SDK refuses the
        // game's show that follows; the game is then told of a dismissal with no completion, and
        // the slot is empty.
        Field cached = AdManager.class.getDeclaredField("rewardedAd");
        cached.setAccessible(true);
        ((RewardedAd) cached.get(AdManager.getInstance())).show(activity, null);

        LDJniHelper.showVideoAd();
        settle();
        assertTrue(received("videoAdsDidDismiss(0)"));
        assertFalse(received("videoAdsCompleted(0)"));
        assertFalse(LDJniHelper.isVideoAdAvailable());
    }

    @Test
    public void rewardedInterstitialIsCachedShownCompletedAndDismissed() throws Exception {
        startAds();
        // Unlike the video, this preparation takes no unit id, and its reports carry no argument.
        assertFalse(LDJniHelper.isRewardInterstitialAdAvailble());
        LDJniHelper.prepareRewardedInterstitial();
        settle();
        assertTrue(received("rewardInterstitialAdsDidCache()"));
        assertTrue(LDJniHelper.isRewardInterstitialAdAvailble());
        assertTrue(LDJniHelper.showRewardedInterstitialAd());
        settle();
        List<String> calls = ShadowLDJniHelper.calls;
        assertTrue(calls.indexOf("rewardInterstitialAdsDidShow()") < calls.indexOf("rewardInterstitialAdsCompleted()"));
        assertTrue(calls.indexOf("rewardInterstitialAdsCompleted()") < calls.indexOf("rewardInterstitialAdsDidDismiss()"));
        assertEquals(1, count("rewardInterstitialAdsCompleted()"));
        assertFalse(LDJniHelper.isRewardInterstitialAdAvailble());
    }

    @Test
    public void videoAdSoundFollowsTheGame() throws Exception {
        startAds();
        LDJniHelper.setVideoAdsSoundEnable(false);
        assertEquals(0f, MobileAds.getAppVolume(), 0f);
        LDJniHelper.setVideoAdsSoundEnable(true);
        assertEquals(1f, MobileAds.getAppVolume(), 0f);
    }

    @Test
    public void adRevenueReachesAnalyticsAndTheGame() throws Exception {
        startAds();
        LDJniHelper.prepareVideoAdmobAds(1, VIDEO_ID);
        settle();
        LDJniHelper.showVideoAd();
        settle();
        // One shown rewarded video must log exactly two analytics events, the paid event first and
        // then the impression, each with the same content type, value and currency, and must pass
        // that value to the game in TaichiUserRevenue.
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        assertEquals(2, events.size());
        assertEquals("OnPaidEvent", events.get(0).first);
        assertEquals("ad_impression", events.get(1).first);
        for (Pair<String, Bundle> event : events) {
            assertEquals("RewardVideo", event.second.getString("content_type"));
            // The value is a double, so it is compared with a tolerance of 1e-9.
            assertEquals(0.0015, event.second.getDouble("value"), 1e-9);
            assertEquals("USD", event.second.getString("currency"));
        }
        assertTrue(received("TaichiUserRevenue(0.0015)"));
    }
}
