/*
 * Connects a mediation custom interstitial request to a Google Mobile Ads InterstitialAd.
 * requestInterstitialAd stores the listener and starts a load, and the load callback keeps the
 * returned ad and reports success or failure. showInterstitial then presents the kept ad and
 * forwards its open and close events. The listener is always written before the ad can be, so
 * calls run in request, load result, show order; a show before any successful load does nothing.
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

/**
 * Custom event that loads a Google Mobile Ads interstitial for the ad unit id passed in, then
 * shows it when asked.
 */
public class LDAdmobCustomEventInterstitial_Admob7 implements CustomEventInterstitial {
    /**
     * Set only by a successful load and cleared by onDestroy; showInterstitial reads it but leaves
     * it in place.
     */
    private InterstitialAd ad;
    /**
     * Replaced on every request, so all later load and show events report to the most recent
     * request's listener.
     */
    private CustomEventInterstitialListener listener;

    @Override
    public void onDestroy() {
        // Dropping the held ad makes a later showInterstitial find null and show nothing.
        if (this.ad != null) {
            this.ad = null;
        }
    }

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener customEventInterstitialListener, String adUnitId, MediationAdRequest mediationAdRequest, Bundle bundle) {
        try {
            this.listener = customEventInterstitialListener;
            // Loads with Solitaire.sharedInstance() instead of the context argument and with a
            // fresh AdRequest, so mediationAdRequest and bundle are not read. An exception while
            // starting the load ends the call with no listener callback.
            InterstitialAd.load(Solitaire.sharedInstance(), adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    LDAdmobCustomEventInterstitial_Admob7.this.ad = interstitialAd;
                    LDAdmobCustomEventInterstitial_Admob7.this.listener.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // A failed load leaves any ad from an earlier load in place.
                    LDAdmobCustomEventInterstitial_Admob7.this.listener.onAdFailedToLoad(loadAdError);
                }
            });
        } catch (Exception unused) {
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void showInterstitial() {
        try {
            InterstitialAd interstitialAd = this.ad;
            if (interstitialAd != null) {
                // The listener is told when the ad opens and when it is closed.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        LDAdmobCustomEventInterstitial_Admob7.this.listener.onAdOpened();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        LDAdmobCustomEventInterstitial_Admob7.this.listener.onAdClosed();
                    }
                });
                // The content callback is attached before show so the opened event has a receiver.
                interstitialAd.show(Solitaire.sharedInstance());
            }
        } catch (Exception unused) {
        }
    }
}
