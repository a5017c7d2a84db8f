/* Stand-in for the Google Mobile Ads SDK (not served here); only the members the project calls. */
package com.google.android.gms.ads.rewarded;

/** The reward a user earned by watching an ad. */
public interface RewardItem {
    String getType();

    int getAmount();
}
