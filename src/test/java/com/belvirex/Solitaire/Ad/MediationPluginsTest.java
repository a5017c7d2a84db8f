/*
 * Loads each numbered plug-in class, versions 6 through 12, by reflection and plays the ads SDK's
 * side against it: banners, interstitials and rewarded adapters are asked to load a known unit and
 * an unknown one, and are then shown. Every callback appends a short word to the shared events
 * list, which each loop iteration clears, so one assertion per version checks both which callbacks
 * fired and their order. The interstitial and rewarded tests also reach into the plug-in's own ad
 * field by reflection to show that ad first, so the SDK refuses the plug-in's later show.
 */
package com.belvirex.Solitaire.Ad;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import com.belvirex.Solitaire.GameTest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Does the ads SDK's part: creates each version of a plug-in by its class name and drives it. */
public class MediationPluginsTest extends GameTest {
    /**
     * The unit that loads successfully in these tests; the string "unknown-unit" is the one that
     * fails, with error code 1.
     */
    private static final String UNIT_ID = "ca-app-pub-1234567890123456/1000000009";

    /**
     * Filled by the anonymous callbacks below and compared as a whole through toString, so one
     * extra or reordered callback fails that version.
     */
    private final List<String> events = new ArrayList<String>();

    /**
     * Builds the class name from kind and version, for example "Banner" and 6 give
     * com.belvirex.Solitaire.Ad.LDAdmobCustomEventBanner_Admob6, and needs a public no-argument
     * constructor; a missing version throws and fails the test.
     */
    private static Object create(String kind, int version) throws Exception {
        return Class.forName("com.belvirex.Solitaire.Ad.LDAdmobCustomEvent" + kind + "_Admob" + version).newInstance();
    }

    /**
     * Packs the unit id under the key "parameter", the form in which both the mediation
     * configuration and the rewarded ad configuration hand it to the adapter here.
     */
    private static Bundle parameter(String adUnitId) {
        Bundle bundle = new Bundle();
        bundle.putString("parameter", adUnitId);
        return bundle;
    }

    @Test
    public void bannersHandOverTheirLoadedAdView() throws Exception {
        for (int version = 6; version <= 12; version++) {
            events.clear();
            CustomEventBannerListener listener = new CustomEventBannerListener() {
                public void onAdLoaded(View view) {
                    events.add("loaded " + (view instanceof AdView));
                }

                public void onAdFailedToLoad(AdError adError) {
                    events.add("failed " + adError.getCode());
                }

                public void onAdOpened() {
                }

                public void onAdClosed() {
                }
            };
            CustomEventBanner banner = (CustomEventBanner) create("Banner", version);
            // Both requests share one listener and complete during settle; the expected list needs
            // the good unit's load, with an AdView as the view, ahead of the unknown unit's
            // failure with code 1.
            banner.requestBannerAd(activity, listener, UNIT_ID, new AdSize(320, 50), null, null);
            ((CustomEventBanner) create("Banner", version)).requestBannerAd(activity, listener, "unknown-unit", new AdSize(320, 50), null, null);
            settle();
            assertEquals("version " + version, "[loaded true, failed 1]", events.toString());
            banner.onDestroy();
        }
    }

    @Test
    public void interstitialsLoadAndShow() throws Exception {
        for (int version = 6; version <= 12; version++) {
            events.clear();
            CustomEventInterstitial interstitial = (CustomEventInterstitial) create("Interstitial", version);
            interstitial.requestInterstitialAd(activity, new CustomEventInterstitialListener() {
                public void onAdLoaded() {
                    events.add("loaded");
                }

                public void onAdFailedToLoad(AdError adError) {
                    events.add("failed");
                }

                public void onAdOpened() {
                    events.add("opened");
                }

                public void onAdClosed() {
                    events.add("closed");
                }
            }, UNIT_ID, null, null);
            settle();
            // Opened and closed have to be recorded during this call itself, as no settle runs
            // between it and the assertion.
            interstitial.showInterstitial();

            // The SDK refuses to show an ad twice: the plug-in's ad was shown.
            for (Field field : interstitial.getClass().getDeclaredFields()) {
                // Only a field of exactly type InterstitialAd matches; if the plug-in holds none,
                // "shown before" never appears and the version fails.
                if (field.getType() == InterstitialAd.class) {
                    field.setAccessible(true);
                    InterstitialAd ad = (InterstitialAd) field.get(interstitial);
                    // The test's own callback catches the SDK's refusal of this second show.
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            events.add("shown before");
                        }
                    });
                    ad.show(activity);
                }
            }
            assertEquals("version " + version, "[loaded, opened, closed, shown before]", events.toString());
        }
    }

    @Test
    public void rewardedAdaptersInitialiseLoadShowAndFail() throws Exception {
        // The three initialize calls per version expect one success and then two failures: the
        // activity with a rewarded configuration succeeds, while the application context and an
        // empty configuration list each fail.
        InitializationCompleteCallback initialization = new InitializationCompleteCallback() {
            public void onInitializationSucceeded() {
                events.add("init succeeded");
            }

            public void onInitializationFailed(String error) {
                events.add("init failed");
            }
        };
        final MediationRewardedAdCallback adCallback = new MediationRewardedAdCallback() {
            public void onAdOpened() {
                events.add("opened");
            }

            public void onVideoStart() {
                events.add("video start");
            }

            public void onVideoComplete() {
                events.add("complete");
            }

            public void onUserEarnedReward(RewardItem rewardItem) {
                events.add("reward");
            }

            public void onAdClosed() {
                events.add("closed");
            }

            public void onAdFailedToShow(AdError adError) {
                events.add("show failed " + adError.getCode());
            }
        };
        // Each successful load returns adCallback, so the show events of whichever ad loaded go to
        // that one shared callback.
        MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback =
                new MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>() {
                    public MediationRewardedAdCallback onSuccess(MediationRewardedAd ad) {
                        events.add("success");
                        return adCallback;
                    }

                    public void onFailure(AdError adError) {
                        events.add("failure " + adError.getCode());
                    }
                };
        // One rewarded configuration, reused by every version's first two initialize calls.
        List<MediationConfiguration> rewarded = Collections.singletonList(new MediationConfiguration(AdFormat.REWARDED, parameter(UNIT_ID)));

        for (int version = 6; version <= 12; version++) {
            events.clear();
            Adapter adapter = (Adapter) create("RewardedVideo", version);
            adapter.initialize(activity, initialization, rewarded);
            adapter.initialize(activity.getApplicationContext(), initialization, rewarded);
            adapter.initialize(activity, initialization, new ArrayList<MediationConfiguration>());
            adapter.loadRewardedAd(new MediationRewardedAdConfiguration(activity, parameter(UNIT_ID)), loadCallback);
            settle();
            // A second request while the ad is still held is answered with that ad.
            adapter.loadRewardedAd(new MediationRewardedAdConfiguration(activity, parameter(UNIT_ID)), loadCallback);
            ((MediationRewardedAd) adapter).showAd(activity);
            ((Adapter) create("RewardedVideo", version)).loadRewardedAd(
                    new MediationRewardedAdConfiguration(activity, parameter("unknown-unit")), loadCallback);
            // The adapter, cast to MediationRewardedAd, shows its held ad; the expected list
            // places that show's five events, opened through closed, between the second "success"
            // and the unknown unit's "failure 1".
            settle();

            // An ad that the SDK will not show (it was shown already) is reported as a failed show.
            Adapter shownElsewhere = (Adapter) create("RewardedVideo", version);
            // A fresh adapter loads the good unit, adding the third "success".
            shownElsewhere.loadRewardedAd(new MediationRewardedAdConfiguration(activity, parameter(UNIT_ID)), loadCallback);
            settle();
            // The held RewardedAd is found by field type and shown directly with no reward
            // listener; none of that show's events appear in the expected list, and the plug-in's
            // own showAd then gets "show failed 1".
            for (Field field : shownElsewhere.getClass().getDeclaredFields()) {
                if (field.getType() == RewardedAd.class) {
                    field.setAccessible(true);
                    ((RewardedAd) field.get(shownElsewhere)).show(activity, null);
                }
            }
            ((MediationRewardedAd) shownElsewhere).showAd(activity);
            // Thirteen events per version: three from initialize, two loads, five from the show,
            // one load failure, one more load and one failed show.
            assertEquals("version " + version, "[init succeeded, init failed, init failed, success, success, opened, video start, complete, reward, closed,"
                    + " failure 1, success, show failed 1]", events.toString());
        }
    }
}
