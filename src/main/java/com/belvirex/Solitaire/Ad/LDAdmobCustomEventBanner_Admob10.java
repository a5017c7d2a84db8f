/*
 * Serves a mediation banner: requestBannerAd builds an AdView for the given unit id and size,
 * starts its load, and relays the view's load, failure, open and close events to the mediation
 * listener. The view lives in a field until onDestroy releases it. onResume and onPause do
 * nothing.
 */
package com.belvirex.Solitaire.Ad;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

public class LDAdmobCustomEventBanner_Admob10 implements CustomEventBanner {

    private AdView adView;

    @Override
    public void requestBannerAd(Context context,
                                final CustomEventBannerListener listener,
                                String adUnitId,
                                AdSize adSize,
                                MediationAdRequest mediationAdRequest,
                                Bundle bundle) {
        try {
            this.adView = new AdView(context);
            this.adView.setAdUnitId(adUnitId);
            // A new AdSize is built from just the requested width and height. For example, a 320
            // by 50 request becomes new AdSize(320, 50).
            this.adView.setAdSize(new AdSize(adSize.getWidth(), adSize.getHeight()));

            AdRequest adRequest = new AdRequest.Builder().build();
            this.adView.loadAd(adRequest);

            AdListener subListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    // This reads the adView field when the callback fires, so it hands over
                    // whatever view the field holds at that moment.
                    listener.onAdLoaded(adView);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdErrorInfo) {
                    listener.onAdFailedToLoad(loadAdErrorInfo);
                }

                @Override
                public void onAdOpened() {
                    listener.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    listener.onAdClosed();
                }
            };

            this.adView.setAdListener(subListener);
        } catch (Exception ignored) {}
    }

    @Override
    public void onDestroy() {
        if (this.adView != null) {
            // Destroying the view and then nulling the field makes a repeated onDestroy call a
            // no-op.
            this.adView.destroy();
            this.adView = null;
        }
    }

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}
}
