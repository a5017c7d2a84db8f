/*
 * Wraps a Google Mobile Ads rewarded ad behind the mediation adapter interface. After initialize,
 * the mediation layer calls loadRewardedAd, which either starts RewardedAd.load with
 * adLoadCallback or reports success immediately when an ad is already held; showAd then plays that
 * ad. Four fields carry state between calls: rewardedAd is the single loaded ad, loading marks a
 * pending request, mediationAdLoadCallback is the latest load caller, and rewardedAdCallback,
 * obtained from onSuccess, gets every show event. The held ad is discarded after it is dismissed
 * or fails to show, so a later load requests a fresh one.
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

public class LDAdmobCustomEventRewardedVideo_Admob9 extends Adapter implements MediationRewardedAd {
    private RewardedAd rewardedAd;
    private MediationAdLoadCallback mediationAdLoadCallback;
    private MediationRewardedAdCallback rewardedAdCallback;
    /**
     * True from the start of a request until its result arrives; onAdLoaded reports success only
     * while it is true.
     */
    boolean loading;
    private InitializationCompleteCallback initializationCallback;

    @Override
    public void initialize(Context context, InitializationCompleteCallback completionHandler,
                           List<MediationConfiguration> configurations) {
        try {
            // Initialization fails immediately without an Activity context, and the handler is
            // then not stored.
            if (!(context instanceof Activity)) {
                completionHandler.onInitializationFailed(
                        "Sample SDK requires an Activity context to initialize");
                return;
            }

            List<String> adUnits = new ArrayList<>();
            // Each rewarded-format configuration adds its "parameter" server value and others are
            // skipped; two configurations with none rewarded leave the list empty and
            // initialization fails.
            for (MediationConfiguration configuration : configurations) {
                if (configuration.getFormat() == AdFormat.REWARDED) {
                    adUnits.add(configuration.getServerParameters().getString("parameter"));
                }
            }
            // Success needs at least one rewarded configuration; an empty configuration list also
            // fails.
            if (adUnits.isEmpty()) {
                completionHandler.onInitializationFailed(
                        "Sample SDK requires an Activity context to initialize"
                );
            } else {
                completionHandler.onInitializationSucceeded();
            }
            initializationCallback = completionHandler;
        } catch (Exception e) {
        }

    }

    @Override
    public VersionInfo getSDKVersionInfo() {
        return null;
    }

    @Override
    public VersionInfo getVersionInfo() {
        return null;
    }

    @Override
    public void loadRewardedAd(
            MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
            MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        try {
            // Saved before the request so the later adLoadCallback result goes to this newest
            // caller.
            this.mediationAdLoadCallback = mediationAdLoadCallback;
            // The ad unit id comes from the "parameter" server parameter; a new load only starts
            // when no ad is currently held, and a held ad is offered to the new callback at once.
            String adUnitID = mediationRewardedAdConfiguration.getServerParameters().getString("parameter");
            if (rewardedAd == null) {
                loading = true;
                RewardedAd.load(Solitaire.sharedInstance(), adUnitID,
                        new AdRequest.Builder().build(), adLoadCallback);
            } else {
                // With an ad already held, success is reported right away, and the returned
                // callback becomes the target of show events.
                rewardedAdCallback = (MediationRewardedAdCallback) mediationAdLoadCallback.onSuccess(this);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showAd(Context context) {
        try {
            // Does nothing when no ad is held; rewardedAdCallback must be set by an earlier
            // successful load, because all events below are forwarded to it.
            if (rewardedAd != null) {
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Dropping the ad once dismissed forces the next loadRewardedAd to request
                        // a new ad rather than reuse this one.
                        rewardedAd = null;
                        rewardedAdCallback.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        rewardedAd = null;
                        rewardedAdCallback.onAdFailedToShow(adError);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Both opened and video-start are forwarded, in this order, when the ad
                        // appears.
                        rewardedAdCallback.onAdOpened();
                        rewardedAdCallback.onVideoStart();
                    }
                });
                rewardedAd.show(Solitaire.sharedInstance(), new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        // The mediation layer hears that the video completed before it receives
                        // the reward item.
                        rewardedAdCallback.onVideoComplete();
                        rewardedAdCallback.onUserEarnedReward(rewardItem);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * One callback serves every request; it sets rewardedAd and reports to the
     * mediationAdLoadCallback saved most recently.
     */
    public RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull RewardedAd ad) {
            rewardedAd = ad;
            if (loading) {
                // Because the field is raw-typed, onSuccess yields Object, and the cast recovers
                // the rewarded callback type.
                rewardedAdCallback = (MediationRewardedAdCallback) mediationAdLoadCallback.onSuccess(LDAdmobCustomEventRewardedVideo_Admob9.this);
            }
            loading = false;
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // With no ad held after a failed request, the next loadRewardedAd starts a new load.
            rewardedAd = null;
            mediationAdLoadCallback.onFailure(loadAdError);
            loading = false;
        }
    };

}
