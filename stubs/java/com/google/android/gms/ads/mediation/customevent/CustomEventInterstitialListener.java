/* Stand-in for the Google Mobile Ads SDK (not served here); only the members the project calls. */
package com.google.android.gms.ads.mediation.customevent;

import com.google.android.gms.ads.AdError;

public interface CustomEventInterstitialListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdError adError);

    void onAdOpened();

    void onAdClosed();
}
