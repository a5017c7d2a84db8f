/*
 * Connects a mediation rewarded-ad request to a Google Mobile Ads RewardedAd. initialize checks
 * the context and the rewarded configurations. loadRewardedAd either starts a load or hands back
 * an ad already held, and adLoadCallback stores the loaded ad and reports it through the mediation
 * load callback. The MediationRewardedAdCallback returned by onSuccess is kept, and showAd routes
 * the ad's open, close, failure and reward events to it. The held ad is cleared when it is
 * dismissed or fails to show, so the next loadRewardedAd starts a fresh load.
 */
package com.belvirex.Solitaire.Ad;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.belvirex.Solitaire.Solitaire;

import java.util.ArrayList;
import java.util.List;

public class LDAdmobCustomEventRewardedVideo_Admob11 extends Adapter implements MediationRewardedAd {
    /**
     * Holds the callback from the most recent loadRewardedAd call; the shared adLoadCallback
     * reports to whatever this holds when a load finishes.
     */
    private MediationAdLoadCallback loadCallback;
    private InitializationCompleteCallback initCallback = null;
    /**
     * Non-null from a successful load until the shown ad is dismissed or fails to show; while it
     * is set, loadRewardedAd succeeds at once instead of loading.
     */
    private RewardedAd rewardedAd = null;
    /**
     * Holds the value returned by loadCallback.onSuccess; showAd's event forwarding depends on it,
     * so a show follows a successful load.
     */
    private MediationRewardedAdCallback rewardedCallback = null;
    /**
     * True only between starting a load in loadRewardedAd and that load's result; the load callback
     * reports onSuccess only while it is set.
     */
    boolean loading = false;
    /**
     * One instance serves every load, so each result acts on this object's current fields rather
     * than on the call that started the load.
     */
    public RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            // The ad is kept even when loading is false, so a later loadRewardedAd can hand it out
            // without loading again.
            LDAdmobCustomEventRewardedVideo_Admob11.this.rewardedAd = rewardedAd;
            if (LDAdmobCustomEventRewardedVideo_Admob11.this.loading) {
                LDAdmobCustomEventRewardedVideo_Admob11.this.rewardedCallback = (MediationRewardedAdCallback) LDAdmobCustomEventRewardedVideo_Admob11.this.loadCallback.onSuccess(LDAdmobCustomEventRewardedVideo_Admob11.this);
            }
            // Reset after either outcome, so only a load started by loadRewardedAd can report
            // success.
            LDAdmobCustomEventRewardedVideo_Admob11.this.loading = false;
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // A failed load drops any held ad and reports the error to the latest load callback.
            LDAdmobCustomEventRewardedVideo_Admob11.this.rewardedAd = null;
            LDAdmobCustomEventRewardedVideo_Admob11.this.loadCallback.onFailure(loadAdError);
            LDAdmobCustomEventRewardedVideo_Admob11.this.loading = false;
        }
    };

    @Override
    public VersionInfo getSDKVersionInfo() {
        return null;
    }

    @Override
    public VersionInfo getVersionInfo() {
        return null;
    }

    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> mediationConfigurations) {
        try {
            // A non-Activity context fails initialization at once and skips the configuration
            // scan.
            if (!(context instanceof Activity)) {
                initializationCompleteCallback.onInitializationFailed("Sample SDK requires an Activity context to initialize");
                return;
            }
            List<String> adUnitIds = new ArrayList<>();
            // Collects the "parameter" server value of each REWARDED configuration and ignores
            // other formats. For example, one banner and one rewarded configuration give a list of
            // one, so initialization succeeds; with no rewarded configuration the list is empty
            // and initialization fails.
            for (MediationConfiguration configuration : mediationConfigurations) {
                if (configuration.getFormat() == AdFormat.REWARDED) {
                    adUnitIds.add(configuration.getServerParameters().getString("parameter"));
                }
            }
            if (adUnitIds.isEmpty()) {
                initializationCompleteCallback.onInitializationFailed("Sample SDK requires an Activity context to initialize");
            } else {
                initializationCompleteCallback.onInitializationSucceeded();
            }
            this.initCallback = initializationCompleteCallback;
        } catch (Exception unused) {
        }
    }

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration, MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        try {
            this.loadCallback = mediationAdLoadCallback;
            // The "parameter" server value is the ad unit id, the same key that initialize
            // collects.
            String adUnitId = mediationRewardedAdConfiguration.getServerParameters().getString("parameter");
            // A new load starts only when no ad is held; while one is held, it is offered to this
            // call's callback at once.
            if (this.rewardedAd == null) {
                this.loading = true;
                RewardedAd.load(Solitaire.sharedInstance(), adUnitId, new AdRequest.Builder().build(), this.adLoadCallback);
            } else {
                // Worked order: a first call with nothing held sets loading and loads, and
                // adLoadCallback then calls onSuccess. A second call before the ad is shown lands
                // here and gets the same ad at once. After a dismiss clears rewardedAd, the next
                // call loads again.
                this.rewardedCallback = (MediationRewardedAdCallback) this.loadCallback.onSuccess(this);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void showAd(Context context) {
        try {
            RewardedAd rewardedAd = this.rewardedAd;
            // With no held ad the call does nothing, and rewardedCallback hears no failure.
            if (rewardedAd != null) {
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing the ad first means any loadRewardedAd after the close,
                        // including one started from onAdClosed, loads a new ad instead of reusing
                        // the shown one.
                        LDAdmobCustomEventRewardedVideo_Admob11.this.rewardedAd = null;
                        LDAdmobCustomEventRewardedVideo_Admob11.this.rewardedCallback.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show also drops the ad, so it is not offered again.
                        LDAdmobCustomEventRewardedVideo_Admob11.this.rewardedAd = null;
                        LDAdmobCustomEventRewardedVideo_Admob11.this.rewardedCallback.onAdFailedToShow(adError);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Opening is reported both as the ad opening and as the video starting.
                        LDAdmobCustomEventRewardedVideo_Admob11.this.rewardedCallback.onAdOpened();
                        LDAdmobCustomEventRewardedVideo_Admob11.this.rewardedCallback.onVideoStart();
                    }
                });
                // Shown on Solitaire.sharedInstance() instead of the context argument; the content
                // callback is attached first so the open event is forwarded.
                this.rewardedAd.show(Solitaire.sharedInstance(), new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        // Earning the reward is forwarded as video completion followed by the
                        // reward itself.
                        LDAdmobCustomEventRewardedVideo_Admob11.this.rewardedCallback.onVideoComplete();
                        LDAdmobCustomEventRewardedVideo_Admob11.this.rewardedCallback.onUserEarnedReward(rewardItem);
                    }
                });
            }
        } catch (Exception unused) {
        }
    }
}
