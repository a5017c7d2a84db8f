/* Stand-in for the Google Mobile Ads SDK (not served here); only the members the project calls. */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;

public interface MediationRewardedAdCallback {
    void onAdOpened();

    void onVideoStart();

    void onVideoComplete();

    void onUserEarnedReward(RewardItem rewardItem);

    void onAdClosed();

    void onAdFailedToShow(AdError adError);
}
