/* Stand-in for the Google Mobile Ads SDK (not served here); only the members the project calls. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for the ad server, with no network: every load is answered later on the main thread,
 * with an ad for a unit id in AdMob's ca-app-pub-DIGITS/DIGITS form and an error for any other.
 */
final class AdServer {
    static final int ERROR_CODE_INVALID_REQUEST = 1;
    static final long PAID_MICROS = 1500;

    private AdServer() {
    }

    static void answer(final String adUnitId, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id: " + adUnitId));
                }
            }
        });
    }

    static AdValue paidValue() {
        return new AdValue("USD", PAID_MICROS);
    }
}
