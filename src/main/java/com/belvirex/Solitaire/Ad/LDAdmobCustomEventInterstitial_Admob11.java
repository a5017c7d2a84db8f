/*
 * Serves a mediation interstitial. requestInterstitialAd stores the listener and starts an
 * asynchronous load, and the load callback keeps the returned ad and reports success or failure.
 * showInterstitial later displays that ad and relays its open and close events. The ad and the
 * listener are fields shared across these steps, so showInterstitial can only show something after
 * a successful load.
 */
package com.belvirex.Solitaire.Ad;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.belvirex.Solitaire.Solitaire;

public class LDAdmobCustomEventInterstitial_Admob11 implements CustomEventInterstitial {

    private InterstitialAd interstitialAd;
    /**
     * This is kept so the load and full-screen callbacks, which run after requestInterstitialAd
     * returns, can reach the listener through getListener.
     */
    private CustomEventInterstitialListener listener;

    @Override
    public void requestInterstitialAd(Context context,
                                      final CustomEventInterstitialListener listener,
                                      String adUnitId,
                                      MediationAdRequest mediationAdRequest,
                                      Bundle bundle) {
        try {
            this.listener = listener;
            AdRequest adRequest = new AdRequest.Builder().build();

            // The load runs against Solitaire.sharedInstance() rather than the context argument.
            // Its result arrives later through one of the two callbacks below.
            InterstitialAd.load(Solitaire.sharedInstance(), adUnitId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // The ad is stored before the listener hears of the load, so a
                    // showInterstitial call made in response to onAdLoaded finds it already set.
                    setInterstitialAd(interstitialAd);
                    getListener().onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    getListener().onAdFailedToLoad(loadAdError);
                }
            });
        } catch (Exception ignored) {}
    }

    @Override
    public void showInterstitial() {
        try {
            InterstitialAd interstitialAd = getInterstitialAd();
            // If loading failed, has not finished, or onDestroy has run, nothing is shown and the
            // listener gets no callback.
            if (interstitialAd != null) {
                // The listener is told when the ad opens and when it is closed.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        getListener().onAdOpened();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        getListener().onAdClosed();
                    }
                });
                // The callback is attached before show, so the first open event is not missed.
                interstitialAd.show(Solitaire.sharedInstance());
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onDestroy() {
        // Only the reference is dropped, so later showInterstitial calls do nothing.
        if (this.interstitialAd != null)
            this.interstitialAd = null;
    }

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    private InterstitialAd getInterstitialAd() {
        return this.interstitialAd;
    }

    private void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    private CustomEventInterstitialListener getListener() {
        return this.listener;
    }
}
