/* Stand-in for the Google Mobile Ads SDK (not served here); only the members the project calls. */
package com.google.android.gms.ads;

/** The answer to a full-screen ad's load. */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
