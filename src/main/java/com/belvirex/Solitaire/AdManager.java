/*
 * Loads, shows and tracks Google Mobile Ads banner, interstitial, rewarded and
 * rewarded-interstitial ads for the Solitaire activity, and passes the user's privacy choices to
 * the mediation SDKs. startAdsInBackground runs a consent update on a worker thread, then calls
 * initMobileAds directly or through initAdsDelayed; only after the SDK's completion listener sets
 * adsReady do the load and show methods act. Each ad kind keeps its own loaded/loading flags on
 * the single AdManager instance, and each show method uses the ad that its load callback stored
 * there. Results go back to the native game layer as LDJniHelper calls queued with runOnGLThread,
 * and paid events are reported through LDFirebaseHelper.
 */
package com.belvirex.Solitaire;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.VunglePrivacySettings;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton: process-wide setup state (SDK started or ready, device gates, unit ids) lives in
 * static fields, while each ad object and its flags live on the one instance that getInstance
 * returns.
 */
public class AdManager {
    /**
     * Built once, on the first run of startAdsInBackground, and handed to
     * ConsentManager.requestConsentInfoUpdate; the null check there keeps a second callback from
     * replacing it.
     */
    private static ConsentManager.ConsentCallback consentCallback = null;

    private static ConsentManager.ConsentCallback getConsentCallback() {
        return consentCallback;
    }

    private static void setConsentCallback(ConsentManager.ConsentCallback callback) {
        consentCallback = callback;
    }

    private static String appId;
    private static String levelInterstitialId;
    private static String rewardInterstitialId;
    /**
     * Every native callback in this class (load fail, cache, show, dismiss, complete) reports this
     * static value, not the placementId argument passed to the method that started the load or
     * show.
     */
    public static int placementId;
    /**
     * Set before MobileAds.initialize is called, so only the first call to initMobileAds that gets
     * past the device check starts the SDK.
     */
    private static boolean mobileAdsStarted = false;
    /**
     * Becomes true only in the SDK's initialization-complete listener; until then every load and
     * show method, and setAdVolume, returns early.
     */
    private static boolean adsReady = false;
    /**
     * False for device models on the second block list; showBanner then gives the banner view a
     * software layer instead of a hardware one.
     */
    private static boolean hardwareAccelBanner = true;
    /**
     * Stops requestConsent from opening a second privacy form while one is on screen; the form's
     * dismiss listener clears it.
     */
    private static boolean consentRequested = false;

    private static boolean bannerEnabled = true;
    /**
     * Set from the device-model block list in initMobileAds; while it is false, every load and
     * show method returns without doing anything.
     */
    private static boolean adsEnabled = true;

    private static AdManager instance = null;

    private InterstitialAd levelInterstitial = null;
    private InterstitialAd interstitial = null;
    private RewardedInterstitialAd rewardInterstitial = null;

    /**
     * Each ad kind keeps a loading flag, which blocks a second request while one is in flight, and
     * a loaded flag, which blocks a reload while a cached ad is waiting to be shown.
     */
    private boolean levelInterstitialLoaded = false;
    private boolean levelInterstitialLoading = false;

    private boolean interstitialLoaded = false;
    private boolean interstitialLoading = false;

    private AdView bannerView = null;
    /**
     * bannerHidden records the caller's last request (hide or show), while bannerShown is true
     * only when a loaded banner is actually visible; a banner that finishes loading while
     * bannerHidden is true stays unannounced.
     */
    private boolean bannerHidden = true;
    private boolean bannerShown = false;
    private boolean bannerLoaded = false;
    /**
     * Starts true and is set again by hideBanner, so the first showBanner and the first showBanner
     * after each hide request a new banner even if one is already loaded.
     */
    private boolean bannerReloadNeeded = true;

    /**
     * Position of the latest showBanner call, read by the banner's onAdLoaded to report the
     * banner's top edge to the native layer.
     */
    private Point bannerPosition = new Point(0, 0);
    /**
     * Updated only when a banner finishes loading; showBanner compares it with the requested unit
     * to decide whether the existing view must be rebuilt.
     */
    private static String lastBannerUnitId = "";

    private Point lastBannerPoint = new Point(0, 0);
    /**
     * View id of the LinearLayout that holds the banner; showBanner and hideBanner look the
     * container up by this id.
     */
    int bannerContainerId = 1000;

    private RewardedAd rewardedAd = null;
    private boolean rewardedLoading = false;
    private boolean rewardedLoaded = false;
    /**
     * Earned and dismissed form a two-flag handshake: the reward and dismiss callbacks can arrive
     * in either order, and whichever arrives second sees the other flag set and reports
     * completion.
     */
    private boolean rewardedVideoEarned = false;
    private boolean rewardedVideoDismissed = false;

    private boolean rewardInterstitialLoading = false;
    private boolean rewardInterstitialLoaded = false;
    private boolean rewardInterstitialEarned = false;
    private boolean rewardInterstitialDismissed = false;

    /**
     * Makes startAdsInBackground act only once per process; later calls return at once, even if
     * that first attempt never got as far as initializing the SDK.
     */
    private static boolean initStarted = false;

    /**
     * Starts the SDK after the consent callback; on devices flagged isLowDevice the start is
     * postponed, otherwise it runs at once on the calling thread.
     */
    private void initAdsDelayed() {
        if (Solitaire.sharedInstance().isLowDevice) {
            // Delay ad initialization on low-end devices
            final Timer timer = new Timer();
            // The task runs after 5000 ms on the Timer's own thread, so on low-end devices
            // initMobileAds is called from that thread, not from the consent callback.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AdManager adManager = AdManager.getInstance();
                    adManager.initMobileAds();
                    // The single task has run, so the Timer's thread is ended.
                    timer.cancel();
                }
            }, 5000);

        } else {
            AdManager adManager = AdManager.getInstance();
            adManager.initMobileAds();
        }
    }

    /**
     * Entry point for ad start-up: runs the consent update off the calling thread and starts the
     * SDK once ads may be requested.
     */
    public static void startAdsInBackground() {
        if (initStarted) {
            return;
        }
        initStarted = true;
        // The consent request and the SDK start-up run on a new plain thread, so the caller is not
        // blocked while they run.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The callback is created only once; it decides what to do when the consent update
                // finishes.
                if (getConsentCallback() == null) {
                    setConsentCallback(new ConsentManager.ConsentCallback() {
                        @Override
                        public void onConsentResult(final FormError error) {
                            // A consent error does not block ads: the SDK is still started (with
                            // the low-device delay), but no privacy flags are pushed to the
                            // networks.
                            if (error != null) {
                                AdManager.getInstance().initAdsDelayed();
                                return;
                            }

                            // Without an error, ads start only if ConsentManager allows them; the
                            // privacy flags are applied first so the networks have them before the
                            // SDK initializes. Both the GDPR and the CCPA calls are made, and each
                            // returns early unless its region rule applies.
                            if (ConsentManager.getInstance().canRequestAds()) {
                                AdManager adManager = AdManager.getInstance();
                                adManager.applyGdprConsent(true);
                                adManager.applyCcpaOptOut();
                                adManager.initAdsDelayed();
                            }
                        }
                    });
                }

                // Asks ConsentManager for fresh consent information; the result comes back through
                // the callback above.
                ConsentManager.getInstance().requestConsentInfoUpdate(getConsentCallback());

                // If ads can already be requested at this point, the SDK is started at once
                // without waiting for the callback; the mobileAdsStarted guard in initMobileAds
                // means a second start from the callback does nothing.
                if (ConsentManager.getInstance().canRequestAds()) {
                    AdManager.getInstance().initMobileAds();
                }
            }
        }).start();
    }

    /**
     * Starts the Mobile Ads SDK at most once, after checking the device model, and loads the ad
     * unit ids from the native layer; any exception is swallowed.
     */
    public static void initMobileAds() {
        if (mobileAdsStarted) {
            return;
        }

        try {
            // A blocked model returns before mobileAdsStarted is set, so adsEnabled is worked out
            // again on every later call and every load or show stays off for that device.
            adsEnabled = DeviceDisplayUtil.isModelNotInBlockList();
            if (!adsEnabled) {
                return;
            }

            // check for android hardware acceleration
            hardwareAccelBanner = DeviceDisplayUtil.isModelNotInSecondBlockList();

            // The flag is set before the ids are fetched and before initialize, so a second caller
            // arriving during start-up returns at the guard above.
            mobileAdsStarted = true;
            appId = LDJniHelper.getDefaultAdmobAppID();

            rewardInterstitialId = LDJniHelper.getAdmobRewardInterstitialID();

            // initialize returns at once; adsReady is set only when the SDK reports completion in
            // the listener below.
            MobileAds.initialize(Solitaire.sharedInstance(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // Ads become usable here, and the volume is set from the game's current
                    // video-sound setting, because setAdVolume calls made before this point did
                    // nothing.
                    adsReady = true;

                    boolean enableSound = LDJniHelper.isVideoAdsSoundEnable();
                    setAdVolume(enableSound);
                }
            });
        } catch (Exception ignored){

        }
    }

    /**
     * Mutes or unmutes all ads for the app: true sets the app volume to 1 (full), false sets it to
     * 0; ignored until the SDK is ready.
     */
    public static void setAdVolume(boolean enabled) {
        if (!adsReady) {
            return;
        }

        if (enabled) {
            MobileAds.setAppVolume(1);
        } else {
            MobileAds.setAppVolume(0);
        }
    }

    public boolean isLevelInterstitialLoaded() {
        return this.levelInterstitialLoaded;
    }

    /**
     * Lazily creates the single instance; the static methods and the SDK callbacks all go through
     * this method to reach the same ad state.
     */
    static public AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Hides the banner without destroying it, records the hide so the next showBanner reloads, and
     * tells the native layer the banner is going away.
     */
    public void hideBanner() {
        try {
            this.bannerShown = false;
            this.bannerHidden = true;
            // Marking a reload here makes the next showBanner call request a fresh ad, even if a
            // loaded banner is still held in bannerView.
            this.bannerReloadNeeded = true;

            if (this.bannerView != null) {
                // When banners are disabled, the container's top padding is set to the full usable
                // screen height, which pushes its content below the visible area; otherwise the
                // view itself is made invisible.
                if (!bannerEnabled) {
                    LinearLayout layout = (LinearLayout) (Solitaire.sharedInstance().findViewById(bannerContainerId));
                    if (layout != null) {
                        layout.setPadding(0, DeviceDisplayUtil.getUsableScreenHeight(), 0, 0);
                    }
                } else {
                    this.bannerView.setVisibility(View.INVISIBLE);
                }
            }

            // The dismiss notification is posted whether or not a banner view exists, so the
            // native side always hears of the hide.
            Solitaire.sharedInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    LDJniHelper.postWillDismissBannerAdNotification();
                }
            });

        } catch (Exception ignored){

        }
    }

    /**
     * Fetches the unit id from the native layer on first use and caches it; a null field means it
     * has not been fetched yet.
     */
    public String getLevelInterstitialId() {
        if (levelInterstitialId == null) {
            levelInterstitialId = LDJniHelper.getAdmobLevelBeginInterstitialID();
        }
        return levelInterstitialId;
    }

    /**
     * Same lazy cache as the level id; initMobileAds may already have filled it.
     */
    public String getRewardInterstitialId() {
        if (rewardInterstitialId == null) {
            rewardInterstitialId = LDJniHelper.getAdmobRewardInterstitialID();
        }
        return rewardInterstitialId;
    }

    /**
     * Builds an anchored adaptive banner size for the full screen width in the current
     * orientation; the SDK picks the height.
     */
    public AdSize getBannerAdSize() {
        Display display = Solitaire.sharedInstance().getWindowManager().getDefaultDisplay();

        // Determine the screen width (less decorations) to use for the ad width.
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int adWidthPx = metrics.widthPixels;

        // The SDK wants the width in dp: for example 1080 px at density 2.625 gives 411.43, which
        // the cast cuts to 411 dp.
        int adWidth = (int) (adWidthPx / metrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(Solitaire.sharedInstance(), adWidth);
    }

    public boolean isInterstitialLoaded() {
        return this.interstitialLoaded;
    }

    public boolean isBannerShown() {
        return this.bannerShown;
    }

    public boolean isRewardInterstitialLoaded() { return this.rewardInterstitialLoaded; }

    public boolean isRewardedLoaded() {
        return this.rewardedLoaded;
    }

    /**
     * Releases the banner view and drops the reference to the cached rewarded ad; the interstitial
     * and rewarded-interstitial fields are left as they are.
     */
    public void destroyAds(Context ctx) {
        try {
            if (bannerView != null) {
                bannerView.destroy();
                bannerView = null;
                bannerLoaded = false;
                bannerShown = false;
            }
        } catch (Exception ignored){

        }

        try {
            // Clearing both flags along with the reference lets the next loadRewardedVideo call
            // start a new request.
            if (rewardedAd != null) {
                rewardedAd = null;
                rewardedLoaded = false;
                rewardedLoading = false;
            }
        } catch (Exception ignored){

        }
    }

    /**
     * These notify helpers pass the given placement id to the native layer on the GL thread, since
     * the SDK calls back on other threads.
     */
    public void notifyLevelInterstitialClosed(final int placementId) {
        Solitaire.sharedInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LDJniHelper.onInterstitialAdDidClose(placementId);
            }
        });
    }

    public void notifyLevelInterstitialLoadFail(final int placementId) {
        Solitaire.sharedInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LDJniHelper.onInterstitialAdLoadFail(placementId);
            }
        });
    }

    /**
     * Passes the activity's pause to the banner view so it stops its work while in the background;
     * resumeBanner below undoes it. Both do nothing when no banner view exists.
     */
    public void pauseBanner(Context ctx) {
        try {
            if (bannerView == null) {
                return;
            }
            bannerView.pause();
        } catch (Exception ignored){

        }
    }

    public void resumeBanner(Context ctx) {
        try {
            if (bannerView == null) {
                return;
            }
            bannerView.resume();
        } catch (Exception ignored){

        }
    }

    public void notifyVideoAdLoadFail(final int placementId) {
        Solitaire.sharedInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LDJniHelper.onVideoAdLoadFail(placementId);
            }
        });
    }

    /**
     * Thin public wrapper that forwards both arguments to loadLevelInterstitial.
     */
    public void requestLevelInterstitial(int placementId, String adUnit) {
        loadLevelInterstitial(placementId, adUnit);
    }

    /**
     * Requests one interstitial into the interstitial field; the gates return early if ads are
     * off, the SDK is not ready, an ad is already cached or a request is in flight.
     */
    public void loadInterstitial() {
        try {
            if (!adsEnabled) {
                return;
            }
            if (!adsReady) {
                return;
            }
            if (this.interstitialLoaded) {
                return;
            }
            if (this.interstitialLoading) {
                return;
            }
            // Set before the asynchronous load so that calls made while it runs return at the
            // guard above; both callbacks clear it.
            this.interstitialLoading = true;

            AdRequest adRequest = new AdRequest.Builder().build();

            // Uses the unit id from getLevelInterstitialId; the result goes to the interstitial
            // field and its flags, not to the level-interstitial ones.
            InterstitialAd.load(Solitaire.sharedInstance(), getLevelInterstitialId(), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            setInterstitial(interstitialAd);
                            setInterstitialLoaded(true);
                            setInterstitialLoading(false);

                            // AdValue reports revenue in micros, millionths of the currency unit,
                            // so 1500 micros is 0.0015; the value is forwarded unchanged and
                            // tagged as interstitial revenue.
                            getInterstitial().setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(AdValue adValue) {
                                    if (adValue != null) {
                                        LDFirebaseHelper.onPaidEventUserLTV(adValue.getValueMicros(), adValue.getCurrencyCode(),
                                                LDFirebaseHelper.kLDFirebaseAdType_Interstitial);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // On failure the state returns to empty and not loading, so a later
                            // loadInterstitial or showInterstitial can try again; no native
                            // callback is made for this kind.
                            setInterstitial(null);
                            setInterstitialLoaded(false);
                            setInterstitialLoading(false);
                        }
                    });

        } catch (Exception e) {

        }

    }

    /**
     * Like loadInterstitial, but the caller supplies the unit id and the result fills the
     * level-interstitial field; failures are reported to the native layer.
     */
    public void loadLevelInterstitial(int placementId, String adUnitId) {
        try {
            if (!adsEnabled) {
                return;
            }

            if (!adsReady) {
                return;
            }
            if (this.levelInterstitialLoaded) {
                return;
            }
            if (this.levelInterstitialLoading) {
                return;
            }
            // Guards against duplicate requests until the load callback clears the flag.
            this.levelInterstitialLoading = true;

            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(Solitaire.sharedInstance(), adUnitId, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            setLevelInterstitial(interstitialAd);
                            setLevelInterstitialLoaded(true);
                            setLevelInterstitialLoading(false);

                            getLevelInterstitial().setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(AdValue adValue) {
                                    if (adValue != null) {
                                        LDFirebaseHelper.onPaidEventUserLTV(adValue.getValueMicros(), adValue.getCurrencyCode(),
                                                LDFirebaseHelper.kLDFirebaseAdType_Interstitial);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            setLevelInterstitial(null);
                            setLevelInterstitialLoaded(false);
                            setLevelInterstitialLoading(false);
                            // The failure is reported for the static AdManager.placementId; the
                            // placementId argument of this method is not read.
                            AdManager.getInstance().notifyLevelInterstitialLoadFail(AdManager.placementId);
                        }
                    });
        } catch (Exception e) {

        }

    }

    /**
     * Loads one rewarded interstitial and tells the native layer when it is cached; the same
     * readiness, loading and loaded gates apply as for the other kinds.
     */
    public void loadRewardInterstitial() {
        if (!adsEnabled) {
            return;
        }

        if (!adsReady) {
            return;
        }

        if (this.rewardInterstitialLoading) {
            return;
        }

        if (this.rewardInterstitialLoaded) {
            return;
        }

        // Any previous ad object is dropped before a new load, so the field is always null when
        // the request starts.
        if (this.rewardInterstitial != null) {
            this.rewardInterstitial = null;
        }

        if (this.rewardInterstitial == null) {
            // The loading flag blocks a second request until one of the two callbacks below clears
            // it.
            this.rewardInterstitialLoading = true;

            AdRequest request = new AdRequest.Builder().build();
            RewardedInterstitialAd.load(Solitaire.sharedInstance(), getRewardInterstitialId(), request, new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
                    setRewardInterstitialAd(rewardedInterstitialAd);
                    setRewardInterstitialLoading(false);
                    setRewardInterstitialLoaded(true);

                    // The native layer learns the ad is ready only through this message;
                    // loadRewardInterstitial itself returns nothing.
                    Solitaire.sharedInstance().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            LDJniHelper.rewardInterstitialAdsDidCache();
                        }
                    });

                    // The full-screen callbacks are attached as soon as the ad arrives, before any
                    // show, so the show, dismiss and completion messages are in place for
                    // showRewardInterstitial.
                    AdManager.getInstance().setRewardInterstitialCallback();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // On a failed load both flags are cleared so a later call can try again; no
                    // native callback is made.
                    setRewardInterstitialLoading(false);
                    setRewardInterstitialLoaded(false);
                }
            });
        }

    }


    /**
     * Reopens the privacy form so the user can change their choice; it does nothing when GDPR does
     * not apply or a form is already open.
     */
    public void requestConsent() {
        if (!ConsentManager.getInstance().isGdprApplicable()) {
            return;
        }

        // Without this flag, repeated taps could queue several forms at once.
        if (consentRequested) {
            return;
        }

        consentRequested = true;

        ConsentManager.getInstance().showPrivacyForm(Solitaire.sharedInstance(), new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(@Nullable FormError formError) {
                // Cleared on every dismissal, success or error, so the form can be opened again.
                consentRequested = false;
                if (formError != null) {
                    // On a form error only a localized toast is shown; the networks keep their
                    // current consent flags.
                    Toast.makeText(Solitaire.sharedInstance(),
                            LDJniHelper.getLocalizedString("PrivacySettings_Failed", "Text/GameText.plist"), Toast.LENGTH_SHORT).show();
                } else {
                    AdManager adManager = AdManager.getInstance();
                    // Passing false makes applyGdprConsent push the status even when it has not
                    // changed since the previous check.
                    adManager.applyGdprConsent(false);
                }
            }
        });
    }

    /**
     * Places the banner container so its top is y pixels down, creates or reuses the banner view,
     * and requests an ad when none is loaded or a reload is pending. x is stored but not used for
     * layout.
     */
    public void showBanner(float x, float y, final int placementId, final String adUnitId, boolean forceRefresh) {
        if (!adsEnabled) {
            return;
        }

        if (!bannerEnabled) {
            return;
        }

        if (!adsReady) {
            return;
        }

        final Solitaire context = Solitaire.sharedInstance();

        try {

            // The container is created once and added over the activity's content; later calls
            // only move it by changing its top padding.
            LinearLayout layout = (LinearLayout) (context.findViewById(bannerContainerId));
            if (layout == null) {
                layout = new LinearLayout(context);
                layout.setId(bannerContainerId);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layout.setOrientation(LinearLayout.VERTICAL);
                // The banner is positioned by top padding on a full-screen vertical layout: for y
                // = 1850 the banner's top edge is 1850 px from the top of the container.
                layout.setPadding(0, (int) y, 0, 0);
                context.addContentView(layout, params);
            } else {
                layout.setPadding(0, (int) y, 0, 0);
            }

            // While a banner request is in flight the call stops after moving the container, so
            // bannerHidden and the stored position stay as before and no second request is made.
            if (bannerView != null && bannerView.isLoading()) {
                return;
            }

            // The existing view is rebuilt when the requested unit differs from the last unit that
            // loaded, unless forceRefresh is set, in which case the old view and unit are kept.
            if (bannerView != null && !lastBannerUnitId.equals(adUnitId) && !forceRefresh) {
                this.bannerView.setAdListener(null);
                // The old view leaves the container, so the new one takes its place.
                layout.removeView(this.bannerView);
                this.bannerView.destroy();
                this.bannerView = null;
                this.bannerLoaded = false;
                this.bannerShown = false;
            }

            if (bannerView == null) {
                // A new view gets the adaptive size for the current width and is added to the
                // container below; it starts empty until loadAd at the end of this method.
                bannerView = new AdView(context);
                bannerView.setAdUnitId(adUnitId);
                AdSize adaptiveSize = getBannerAdSize();
                bannerView.setAdSize(adaptiveSize);
                // Blocking descendant focus keeps the banner from taking focus from the game view.
                bannerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                bannerView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Solitaire.sharedInstance().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                LDJniHelper.onBannerAdLoadFail(AdManager.placementId);
                            }
                        });
                    }

                    @Override
                    public void onAdLoaded() {
                        // Runs on each successful load; the flag lets later showBanner calls
                        // announce the banner without waiting for another load.
                        setBannerLoaded(true);

                        try {

                            // save last unit id
                            setLastBannerUnitId(adUnitId);

                            AdSize adSize = AdManager.getInstance().getBannerAdSize();
                            float bannerHeight = adSize.getHeightInPixels(Solitaire.sharedInstance());
                            // Reports the stored top edge and the bottom-anchored top edge, usable
                            // screen height minus banner height (for example 2000 - 150 = 1850),
                            // to the native layer.
                            LDJniHelper.setBannerAdHeightInternal(AdManager.this.getBannerPosition().y,
                                    DeviceDisplayUtil.getUsableScreenHeight() - bannerHeight);

                            // If hideBanner ran while the ad was loading, the banner is kept
                            // loaded but not marked as shown and no show notification is posted.
                            if (!AdManager.this.getBannerHidden()) {
                                setBannerShown(true);
                                Solitaire.sharedInstance().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LDJniHelper.postWillShowBannerAdNotification();
                                    }
                                });
                            }

                            // The load-success message is posted whether or not the banner is
                            // hidden.
                            Solitaire.sharedInstance().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    LDJniHelper.onBannerCustomAdLoadSuccess();
                                }
                            });

                            if (AdManager.this.getBannerView() != null) {
                                AdManager.this.getBannerView().setOnPaidEventListener(new OnPaidEventListener() {
                                    @Override
                                    public void onPaidEvent(AdValue adValue) {
                                        if (adValue != null) {
                                            LDFirebaseHelper.onPaidEventUserLTV(adValue.getValueMicros(), adValue.getCurrencyCode(),
                                                    LDFirebaseHelper.kLDFirebaseAdType_Banner);
                                        }
                                    }
                                });
                            }

                        } catch (Exception e) {

                        }
                    }
                });

                // A transparent background lets the game show through any unused part of the
                // banner area.
                bannerView.setBackgroundColor(Color.TRANSPARENT);
                if (!hardwareAccelBanner) {
                    bannerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                // Added once, when the view is created; reused views are already in the container.
                layout.addView(bannerView);
            }

            bannerView.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }

        // Records that the caller wants the banner visible, which is read by the banner's
        // onAdLoaded when a pending load finishes.
        this.bannerHidden = false;

        // An ad already loaded is shown at once; the show and load-success messages are posted
        // here because onAdLoaded will not run again for it.
        if (this.bannerLoaded) {
            this.bannerShown = true;

            // This compares against the position of the previous call, so it must come before
            // bannerPosition is updated below; the height is reported again only when the banner
            // has moved.
            if (this.bannerPosition.y != y) {
                AdSize adSize = AdManager.getInstance().getBannerAdSize();
                float bannerHeight = adSize.getHeightInPixels(Solitaire.sharedInstance());
                LDJniHelper.setBannerAdHeightInternal(y, DeviceDisplayUtil.getUsableScreenHeight() - bannerHeight);
            }

            Solitaire.sharedInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    LDJniHelper.postWillShowBannerAdNotification();
                    LDJniHelper.onBannerCustomAdLoadSuccess();
                }
            });
        }

        try {
            // Start loading the ad in the background.
            this.bannerPosition = new Point((int) x, (int) y);
            this.lastBannerPoint = new Point((int) x, (int) y);

            // A request is made when nothing is loaded yet or after a hide; otherwise the loaded
            // ad stays and no request is made.
            if (!this.bannerLoaded || this.bannerReloadNeeded) {
                this.bannerReloadNeeded = false;
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerView.loadAd(adRequest);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Places the banner at the left edge with its top edge yOffset pixels down.
     */
    public void showBannerAtOffset(float yOffset, final int placementId, final String adUnitId, boolean forceRefresh) {
        showBanner(0, yOffset, placementId, adUnitId, forceRefresh);
    }

    /**
     * Anchors the banner to the bottom of the usable screen by computing its top edge from the
     * adaptive banner height.
     */
    public void showBottomBanner(final int placementId, final String adUnitId, boolean forceRefresh) {
        if (!adsEnabled) {
            return;
        }

        try {
            AdSize adSize = this.getBannerAdSize();
            float bannerHeight = adSize.getHeightInPixels(Solitaire.sharedInstance());

            // For a usable height of 2000 px and a 150 px banner, the banner's top edge is placed
            // at 1850 px.
            showBannerAtOffset(DeviceDisplayUtil.getUsableScreenHeight() - bannerHeight,
                    placementId, adUnitId, forceRefresh);
        } catch (Exception e){

        }
    }

    /**
     * Shows the cached interstitial and returns true; if none is cached it starts a load and
     * returns false, so the caller can try again later.
     */
    public boolean showInterstitial() {
        try {

            if (!adsEnabled) {
                return false;
            }

            if (!adsReady) {
                return false;
            }

            if (this.interstitial != null && this.interstitialLoaded) {
                // The loaded flag is cleared before show so a second call while this ad is on
                // screen cannot show the same object again.
                this.interstitialLoaded = false;
                this.interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        setInterstitial(null);
                        setInterstitialLoaded(false);
                        setInterstitialLoading(false);
                        // Only a normal dismissal starts loading the next interstitial; a failure
                        // to show or the moment the ad appears only clears the state.
                        AdManager.getInstance().loadInterstitial();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        setInterstitial(null);
                        setInterstitialLoaded(false);
                        setInterstitialLoading(false);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        setInterstitial(null);
                        setInterstitialLoaded(false);
                        setInterstitialLoading(false);
                    }
                });

                this.interstitial.show(Solitaire.sharedInstance());
                return true;
            } else {
                // Reached when nothing is cached; loadInterstitial applies its own gates, so
                // repeated calls do not stack requests.
                this.loadInterstitial();
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Shows the cached level interstitial and returns true, or returns false without starting a
     * new load when none is cached.
     */
    public boolean showLevelInterstitial() {
        try {
            if (!adsEnabled) {
                return false;
            }

            if (!adsReady) {
                return false;
            }

            if (this.levelInterstitial != null && this.levelInterstitialLoaded) {
                // Cleared before show so a repeat call during display returns false instead of
                // showing the same ad twice.
                this.levelInterstitialLoaded = false;
                this.levelInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        setLevelInterstitial(null);
                        setLevelInterstitialLoaded(false);
                        setLevelInterstitialLoading(false);
                        // Unlike showInterstitial, a dismissal here does not reload; it tells the
                        // native layer the ad closed, for the static placement id.
                        AdManager.getInstance().notifyLevelInterstitialClosed(AdManager.placementId);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        setLevelInterstitial(null);
                        setLevelInterstitialLoaded(false);
                        setLevelInterstitialLoading(false);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        setLevelInterstitial(null);
                        setLevelInterstitialLoaded(false);
                        setLevelInterstitialLoading(false);
                    }
                });

                this.levelInterstitial.show(Solitaire.sharedInstance());

                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Shows the cached rewarded interstitial, whose full-screen callbacks were set when it loaded;
     * returns false when nothing is cached.
     */
    public boolean showRewardInterstitial() {
        if (!adsEnabled) {
            return false;
        }

        if (!adsReady) {
            return false;
        }

        if (!this.rewardInterstitialLoaded) {
            return false;
        }

        if (this.rewardInterstitial != null) {
            // Both handshake flags are reset before each show so a flag left from an earlier show
            // cannot pair with this one.
            this.rewardInterstitialDismissed = false;
            this.rewardInterstitialEarned = false;
            this.rewardInterstitialLoaded = false;

            // The reward listener sets only the earned half of the handshake; the dismiss half is
            // handled by the callback from setRewardInterstitialCallback.
            this.rewardInterstitial.show(Solitaire.sharedInstance(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    setRewardInterstitialEarned(true);
                    // Case where the ad was closed before the reward arrived: the dismiss callback
                    // has already posted its dismiss message, so only completion is posted here
                    // and both flags are reset.
                    if (getRewardInterstitialDismissed()) {
                        // we can trigger event now
                        Solitaire.sharedInstance().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                LDJniHelper.rewardInterstitialAdsCompleted();
                            }
                        });

                        setRewardInterstitialEarned(false);
                        setRewardInterstitialDismissed(false);
                    }
                }
            });

            return true;
        }

        return false;
    }


    /**
     * Attaches the show and dismiss callbacks to the cached rewarded interstitial; it does nothing
     * when no ad is cached or ads are disabled.
     */
    public void setRewardInterstitialCallback() {
        if (this.rewardInterstitial == null) {
            return;
        }

        if (!adsEnabled) {
            return;
        }

        try {
            this.rewardInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    try {
                        // Case where the reward arrived first: the dismiss sees earned set, posts
                        // completion before dismissal in one GL task, and resets the handshake.
                        // Otherwise only the dismissal is posted and the dismissed flag stays set
                        // for a late reward.
                        setRewardInterstitialDismissed(true);
                        if (getRewardInterstitialEarned()) {
                            // we can trigger event now
                            setRewardInterstitialEarned(false);
                            setRewardInterstitialDismissed(false);

                            Solitaire.sharedInstance().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    LDJniHelper.rewardInterstitialAdsCompleted();
                                    LDJniHelper.rewardInterstitialAdsDidDismiss();
                                }
                            });
                        } else {
                            Solitaire.sharedInstance().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    LDJniHelper.rewardInterstitialAdsDidDismiss();
                                }
                            });
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Tells the native layer the rewarded interstitial is now on screen.
                    Solitaire.sharedInstance().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            LDJniHelper.rewardInterstitialAdsDidShow();
                        }
                    });
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Starts loading a rewarded video for adUnitId and returns true only if one is already cached.
     * A new request completes later and is reported through videoAdsDidCache or onVideoAdLoadFail.
     */
    public boolean loadRewardedVideo(int placementId, String adUnitId) {
        try {
            if (adUnitId == null
                    || adUnitId.length() <= 0) {
                return false;
            }

            if (!adsEnabled) {
                return false;
            }

            // A call made before the SDK is started kicks off start-up; since adsReady is set
            // asynchronously, this call still returns false at the next check.
            if (!mobileAdsStarted) {
                startAdsInBackground();
            }

            if (!adsReady) {
                return false;
            }

            // An ad that is already cached counts as success without a new request.
            if (this.rewardedLoaded) {
                return true;
            }

            if (this.rewardedLoading) {
                return false;
            }

            // Blocks a second request until the load callback clears the flag.
            this.rewardedLoading = true;

            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedAd.load(Solitaire.sharedInstance(), adUnitId, adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            setRewardedAd(ad);
                            setRewardedLoading(false);
                            setRewardedLoaded(true);
                            Solitaire.sharedInstance().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    LDJniHelper.videoAdsDidCache(AdManager.placementId);
                                }
                            });

                            getRewardedAd().setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(AdValue adValue) {
                                    if (adValue != null) {
                                        LDFirebaseHelper.onPaidEventUserLTV(adValue.getValueMicros(), adValue.getCurrencyCode(),
                                                LDFirebaseHelper.kLDFirebaseAdType_RewardVideo);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            setRewardedAd(null);
                            setRewardedLoading(false);
                            setRewardedLoaded(false);
                            AdManager.getInstance().notifyVideoAdLoadFail(AdManager.placementId);
                        }
                    });

            // The load is asynchronous, so when no ad was cached before this call the field is
            // normally still null here and the method returns false. Callers wait for the cache
            // callback.
            if (this.rewardedAd == null) {
                return false;
            }

            return this.rewardedLoaded;
        } catch (Exception e) {
            // Clearing the flag after an exception lets a later call retry instead of being stuck
            // at the loading check.
            this.rewardedLoading = false;
        }

        return false;
    }

    /**
     * Shows the cached rewarded video and returns true; the native layer is told of show,
     * completion and dismissal through the callbacks set up here.
     */
    public boolean showRewardedVideo() {
        try {
            if (!adsEnabled) {
                return false;
            }

            // Returns false when no video is cached; unlike showInterstitial, it does not start a
            // new load.
            if (this.rewardedAd != null && this.rewardedLoaded) {

                this.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        try {
                            // The ad object and its loaded flag are dropped on dismissal, so the
                            // next show needs a fresh loadRewardedVideo.
                            setRewardedVideoDismissed(true);
                            setRewardedLoaded(false);
                            setRewardedAd(null);
                            // Reward first, then dismiss: completion and dismissal are posted
                            // together in one GL task, completion first. Dismiss first: only
                            // dismissal is posted now, and the reward listener posts completion if
                            // the reward arrives later.
                            if (getRewardedVideoEarned()) {
                                // we can trigger event now
                                setRewardedVideoEarned(false);
                                setRewardedVideoDismissed(false);

                                Solitaire.sharedInstance().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LDJniHelper.videoAdsCompleted(AdManager.placementId);
                                        LDJniHelper.videoAdsDidDismiss(AdManager.placementId);
                                    }
                                });
                            } else {
                                Solitaire.sharedInstance().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LDJniHelper.videoAdsDidDismiss(AdManager.placementId);
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        setRewardedLoading(false);
                        // On a failure to show, all state is cleared and a dismissal is posted so
                        // the native side does not wait for a video that never appeared.
                        setRewardedVideoEarned(false);
                        setRewardedLoaded(false);
                        setRewardedAd(null);
                        Solitaire.sharedInstance().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                LDJniHelper.videoAdsDidDismiss(AdManager.placementId);
                            }
                        });
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Solitaire.sharedInstance().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                LDJniHelper.videoAdsDidShow(AdManager.placementId);
                            }
                        });
                    }
                });
                // The reward listener is the other half of the earned/dismissed handshake kept by
                // the dismiss callback above.
                this.rewardedAd.show(Solitaire.sharedInstance(), new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        setRewardedVideoEarned(true);
                        // A reward that comes after dismissal posts only completion, because the
                        // dismissal message was already sent, and then resets both handshake
                        // flags.
                        if (getRewardedVideoDismissed()) {
                            // we can trigger event now
                            Solitaire.sharedInstance().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    LDJniHelper.videoAdsCompleted(AdManager.placementId);
                                }
                            });

                            setRewardedLoaded(false);
                            setRewardedVideoEarned(false);
                            setRewardedVideoDismissed(false);
                        }
                    }
                });
                return true;
            }

        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Pushes the user's consent answer to each mediation network's own privacy API. A call with
     * true, from the startup consent callback, is skipped when the consent status has not changed
     * since last time; a call with false, from the privacy form, always goes on. Both stop here
     * unless GDPR applies.
     */
    public static void applyGdprConsent(boolean skipWhenUnchanged) {
        ConsentManager consentManager = ConsentManager.getInstance();
        // The unchanged-status check comes first, so an unchanged status with skipWhenUnchanged
        // true returns here even before GDPR applicability is checked.
        if (consentManager.getCurrentGdprStatus() == consentManager.getPreviousGdprStatus()) {
            if (skipWhenUnchanged) {
                return;
            }
        }

        // Outside GDPR regions nothing is pushed; applyCcpaOptOut covers those users instead.
        if (!ConsentManager.getInstance().isGdprApplicable()) {
            return;
        }

        Solitaire activity = Solitaire.sharedInstance();
        // The networks are told the answer the user gave.
        boolean consentGiven = consentManager.getCurrentGdprStatus() == ConsentManager.GDPR_STATUS_GRANTED;

        // AppLovin
        AppLovinPrivacySettings.setHasUserConsent(consentGiven, activity);

        // Vungle
        VunglePrivacySettings.setGDPRStatus(consentGiven, null);

        // Mintegral
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        // The Mintegral SDK object may be unavailable, in which case that network is skipped and
        // the others are still updated.
        if(sdk != null) {
            // GDPR Set the user's consent type
            sdk.setConsentStatus(activity, consentGiven ? 1 : 0);
        }

        // Unity
        MetaData gdprMetaData = new MetaData(activity);
        // Unity settings are written into a MetaData object and take effect only when commit is
        // called.
        gdprMetaData.set("gdpr.consent", consentGiven);
        gdprMetaData.commit();
    }

    /**
     * Used when GDPR does not apply: gives every listed network its opt-out setting (do-not-sell
     * and do-not-track set to true, CCPA status and privacy consent set to false), whatever the
     * user chose.
     */
    public static void applyCcpaOptOut() {
        if (ConsentManager.getInstance().isGdprApplicable()) {
            return;
        }

        Solitaire activity = Solitaire.sharedInstance();

        // AppLovin
        AppLovinPrivacySettings.setDoNotSell(true, activity);

        // Mintegral
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        if(sdk != null) {
            sdk.setDoNotTrackStatus(true);
        }

        // Vungle
        VunglePrivacySettings.setCCPAStatus(false);

        // Unity
        MetaData ccpaMetaData = new MetaData(activity);
        // As with the GDPR key, the value takes effect only after commit.
        ccpaMetaData.set("privacy.consent", false);
        ccpaMetaData.commit();
    }

    /**
     * The private accessors below exist so the anonymous SDK callbacks can read and write this
     * instance's ad fields and flags.
     */
    private void setRewardedVideoEarned(boolean flag) {
        this.rewardedVideoEarned = flag;
    }

    private boolean getRewardedVideoEarned() {
        return this.rewardedVideoEarned;
    }

    private void setRewardedAd(RewardedAd ad) {
        this.rewardedAd = ad;
    }

    private RewardedAd getRewardedAd() {
        return this.rewardedAd;
    }

    private void setBannerShown(boolean flag) {
        this.bannerShown = flag;
    }

    private void setBannerLoaded(boolean flag) {
        this.bannerLoaded = flag;
    }

    private void setRewardInterstitialLoading(boolean flag) {
        this.rewardInterstitialLoading = flag;
    }

    private void setRewardInterstitialLoaded(boolean flag) {
        this.rewardInterstitialLoaded = flag;
    }

    private void setRewardInterstitialEarned(boolean flag) {
        this.rewardInterstitialEarned = flag;
    }

    private boolean getRewardInterstitialEarned() {
        return rewardInterstitialEarned;
    }

    private void setRewardInterstitialDismissed(boolean flag) {
        this.rewardInterstitialDismissed = flag;
    }

    private boolean getRewardInterstitialDismissed() {
        return this.rewardInterstitialDismissed;
    }

    private void setLevelInterstitial(InterstitialAd ad) {
        this.levelInterstitial = ad;
    }

    private InterstitialAd getLevelInterstitial() {
        return levelInterstitial;
    }

    private void setLevelInterstitialLoaded(boolean flag) {
        this.levelInterstitialLoaded = flag;
    }

    private void setInterstitial(InterstitialAd ad) {
        this.interstitial = ad;
    }

    private InterstitialAd getInterstitial() {
        return interstitial;
    }

    private void setInterstitialLoaded(boolean flag) {
        this.interstitialLoaded = flag;
    }

    private AdView getBannerView() {
        return bannerView;
    }

    private boolean getBannerHidden() {
        return bannerHidden;
    }

    private void setRewardInterstitialAd(RewardedInterstitialAd ad) {
        this.rewardInterstitial = ad;
    }

    private void setLevelInterstitialLoading(boolean flag) {
        this.levelInterstitialLoading = flag;
    }

    private void setInterstitialLoading(boolean flag) {
        this.interstitialLoading = flag;
    }

    private void setRewardedLoading(boolean flag) {
        this.rewardedLoading = flag;
    }

    private void setRewardedLoaded(boolean flag) {
        this.rewardedLoaded = flag;
    }

    private void setRewardedVideoDismissed(boolean flag) {
        this.rewardedVideoDismissed = flag;
    }

    private boolean getRewardedVideoDismissed() {
        return this.rewardedVideoDismissed;
    }

    private Point getBannerPosition() {
        return bannerPosition;
    }

    /**
     * Static because the last loaded unit is shared state of the class, not of one AdManager
     * instance.
     */
    private static void setLastBannerUnitId(String lastBannerUnitId) {
        AdManager.lastBannerUnitId = lastBannerUnitId;
    }
}
