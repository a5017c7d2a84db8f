/*
 * Runs the custom ad path: startCustomAds enables it through LDJniHelper.initializeCustomAds and
 * waits for the start-up to ask for the sound setting, then the banner, interstitial and video are
 * each prepared, shown and checked through the recorded game calls.
 */
package com.belvirex.Solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;

public class CustomAdManagerTest extends GameTest {

    private void startCustomAds() throws InterruptedException {
        // Custom ads must be off before the call and on after it, so the helper also checks the
        // switch itself.
        assertFalse(CustomAdManager.getInstance().isCustomAdEnabled());
        LDJniHelper.initializeCustomAds();
        awaitCall("isVideoAdsSoundEnable()");
        assertTrue(CustomAdManager.getInstance().isCustomAdEnabled());
    }

    @Test
    public void customBannerIsShownAndDismissed() throws Exception {
        startCustomAds();
        LDJniHelper.showBannerCustomAd(2, AdManagerTest.BANNER_ID, false);
        settle();
        assertTrue(received("postWillShowBannerAdNotification()"));
        assertTrue(LDJniHelper.isDisplayingBannerAd());
        LDJniHelper.dismissBannerAd();
        settle();
        assertTrue(received("postWillDismissBannerAdNotification()"));
        assertFalse(LDJniHelper.isDisplayingBannerAd());
    }

    @Test
    public void customInterstitialIsPreparedAndShownThroughBothAvailabilityCalls() throws Exception {
        startCustomAds();
        LDJniHelper.prepareInsterstitialLevelBeginAd();
        LDJniHelper.prepareInterstitialCustomAd(3, AdManagerTest.INTERSTITIAL_ID);
        settle();
        // While custom ads are on, the level-begin preparation does not ask the game for its unit
        // id, and the one custom interstitial answers both availability checks.
        assertFalse(received("getAdmobLevelBeginInterstitialID()"));
        assertTrue(LDJniHelper.isInterstitialAdAvailable());
        assertTrue(LDJniHelper.isLevelBeginInterstitialAdAvailable());
        assertTrue(LDJniHelper.showInterstitialAd());
        settle();
        assertTrue(received("onInterstitialAdDidClose(0)"));
        assertFalse(LDJniHelper.isInterstitialAdAvailable());
    }

    @Test
    public void customVideoIsCachedShownAndCompletedAndItsSoundSet() throws Exception {
        startCustomAds();
        LDJniHelper.prepareVideoCustomAd(4, AdManagerTest.VIDEO_ID);
        settle();
        assertTrue(received("videoAdsDidCache(0)"));
        assertTrue(LDJniHelper.isVideoAdAvailable());
        assertTrue(LDJniHelper.showVideoAd());
        settle();
        assertEquals(1, count("videoAdsCompleted(0)"));
        assertTrue(received("videoAdsDidDismiss(0)"));
        assertFalse(LDJniHelper.isVideoAdAvailable());

        // On the custom path, too, the sound setting drives the ads SDK's app volume.
        LDJniHelper.setVideoAdsSoundEnable(false);
        assertEquals(0f, MobileAds.getAppVolume(), 0f);
    }
}
