/*
 * Adapts Google Mobile Ads rewarded ads to the custom-event mediation interface, which calls
 * initialize, then loadRewardedAd, then showAd on one instance. A load stores the fetched ad
 * through adLoadCallback and passes this adapter to the mediation layer, whose returned event
 * callback is kept in rewardedAdCallback. showAd plays the held ad on the shared Solitaire
 * activity, relays its full-screen and reward events to that callback, and drops the ad once it
 * closes or fails to show.
 */
package com.belvirex.Solitaire.Ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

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

public class LDAdmobCustomEventRewardedVideo_Admob12 extends Adapter
    implements MediationRewardedAd {

  private InitializationCompleteCallback initCallback;
  private MediationAdLoadCallback mediationLoadCallback;
  private MediationRewardedAdCallback rewardedAdCallback;
  /**
   * Non-null only between a successful load and the ad's dismissal or show failure; loadRewardedAd
   * and showAd both branch on it.
   */
  private RewardedAd rewardedAd;

  /**
   * Raised when a load request starts and lowered by either outcome; onAdLoaded reports success
   * only while it is raised.
   */
  boolean adLoadPending;


  @Override
  public VersionInfo getVersionInfo() {
    return null;
  }

  @Override
  public VersionInfo getSDKVersionInfo() {
    return null;
  }

  @Override
  public void initialize(Context context,
                         InitializationCompleteCallback initializationCompleteCallback,
                         List<MediationConfiguration> mediationConfigurations) {

    // Exceptions are caught and dropped, so one thrown before a report leaves the mediation layer
    // with neither success nor failure.
    try {
      if (!(context instanceof Activity)) {
        initializationCompleteCallback.onInitializationFailed(
            "Sample SDK requires an Activity context to initialize");
        return;
      }

      List<String> configurations = new ArrayList<>();
      // Only rewarded-format entries count; an entry whose bundle lacks "parameter" still adds a
      // null, so it counts as well.
      for (MediationConfiguration configuration : mediationConfigurations) {
        if (configuration.getFormat() == AdFormat.REWARDED) {
          Bundle serverParameters = configuration.getServerParameters();
          String adUnitId = serverParameters.getString("parameter");
          configurations.add(adUnitId);
        }
      }

      // For example, a banner entry plus a rewarded entry yields a one-element list and a success
      // report, while banner entries alone yield an empty list and a failure report.
      if (configurations.isEmpty()) {
        initializationCompleteCallback.onInitializationFailed(
            "Sample SDK requires an Activity context to initialize");
      } else {
        initializationCompleteCallback.onInitializationSucceeded();
      }
      this.initCallback = initializationCompleteCallback;
    } catch (Exception ignore) {
    }
  }

  @Override
  public void loadRewardedAd(MediationRewardedAdConfiguration adConfiguration,
                             MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {

    try {
      // Create AdRequest and load the ad accordingly.
      mediationLoadCallback = callback;
      Bundle serverParameters = adConfiguration.getServerParameters();
      String adUnitId = serverParameters.getString("parameter");

      Activity solitaire = Solitaire.sharedInstance();

      // A new request starts only when no ad is held; otherwise the held ad is offered to the new
      // load callback at once.
      if (rewardedAd == null) {
        adLoadPending = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(solitaire, adUnitId, adRequest,
            adLoadCallback);
      } else {
        // Reuse also replaces rewardedAdCallback with the one returned for this request, so later
        // show events go to the newest requester.
        rewardedAdCallback = (MediationRewardedAdCallback) mediationLoadCallback.onSuccess(this);
      }
    } catch (Exception ignore) {
    }

  }

  public RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {

    public void onAdLoaded(@NonNull RewardedAd ad) {
      // The ad is stored before success is reported so that showAd, which checks this field, can
      // play it once the mediation layer proceeds.
      rewardedAd = ad;
      if (adLoadPending) {
        rewardedAdCallback = (MediationRewardedAdCallback) mediationLoadCallback.onSuccess(LDAdmobCustomEventRewardedVideo_Admob12.this);
      }
      adLoadPending = false;
    }


    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
      rewardedAd = null;
      mediationLoadCallback.onFailure(loadAdError);
      adLoadPending = false;
    }
  };

  @Override
  public void showAd(Context context) {
    try {
      if (rewardedAd != null) {
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

          public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Clearing the ad here and on dismissal makes the next loadRewardedAd fetch a new ad
            // instead of offering a spent one.
            rewardedAd = null;
            rewardedAdCallback.onAdFailedToShow(adError);
          }

          public void onAdShowedFullScreenContent() {
            rewardedAdCallback.onAdOpened();
            rewardedAdCallback.onVideoStart();
          }

          public void onAdDismissedFullScreenContent() {
            rewardedAd = null;
            rewardedAdCallback.onAdClosed();
          }
        });
        rewardedAd.show(Solitaire.sharedInstance(), new OnUserEarnedRewardListener() {
          @Override
          public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            // Completion is reported ahead of the reward, so each rewarded viewing also counts as
            // a finished video.
            rewardedAdCallback.onVideoComplete();
            rewardedAdCallback.onUserEarnedReward(rewardItem);
          }
        });
      }
    } catch (Exception ignore) {
    }
  }

}
