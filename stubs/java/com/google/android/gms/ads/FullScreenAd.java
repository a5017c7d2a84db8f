/* Stand-in for the Google Mobile Ads SDK (not served here); only the members the project calls. */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * What the stand-in's interstitial, rewarded and rewarded interstitial ads share: a load answered
 * by the ad server, and a show that runs at once and may happen only once.
 */
public abstract class FullScreenAd {
    static final int ERROR_CODE_AD_REUSED = 1;

    private OnPaidEventListener paidEventListener;
    private FullScreenContentCallback contentCallback;
    private boolean shown = false;

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidEventListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.contentCallback = callback;
    }

    protected static <T extends FullScreenAd> void load(String adUnitId, final T ad, final AdLoadCallback<T> callback) {
        AdServer.answer(adUnitId, new AdListener() {
            @Override
            public void onAdLoaded() {
                callback.onAdLoaded(ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                callback.onAdFailedToLoad(loadAdError);
            }
        });
    }

    /**
     * Shows the ad: shown, paid, the reward where a listener takes one, then dismissed. A second
     * show fails.
     */
    protected void present(OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback callback = this.contentCallback;
        if (shown) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(ERROR_CODE_AD_REUSED, "The ad has already been shown."));
            }
            return;
        }
        shown = true;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        if (paidEventListener != null) {
            paidEventListener.onPaidEvent(AdServer.paidValue());
        }
        if (rewardListener != null) {
            rewardListener.onUserEarnedReward(new RewardItem() {
                @Override
                public String getType() {
                    return "coins";
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            });
        }
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
