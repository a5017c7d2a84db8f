/* Stand-in for the Google Mobile Ads SDK (not served here); only the members the project calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view whose load is answered by the stand-in's ad server; it reports its paid event when it loads. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener paidEventListener;
    private boolean loading = false;
    private boolean paused = false;
    private boolean destroyed = false;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidEventListener = listener;
    }

    /**
     * Unlike the Google Mobile Ads SDK, which throws IllegalStateException when the ad size or ad
     * unit ID is not set before loadAd, this stub loads without checking either.
     */
    public void loadAd(AdRequest adRequest) {
        loading = true;
        AdServer.answer(adUnitId, new AdListener() {
            @Override
            public void onAdLoaded() {
                loading = false;
                if (destroyed) {
                    return;
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                if (paidEventListener != null) {
                    paidEventListener.onPaidEvent(AdServer.paidValue());
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loading = false;
                if (!destroyed && adListener != null) {
                    adListener.onAdFailedToLoad(loadAdError);
                }
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void destroy() {
        destroyed = true;
    }
}
