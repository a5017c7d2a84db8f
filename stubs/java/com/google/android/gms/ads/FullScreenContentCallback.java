/* Stand-in for the Google Mobile Ads SDK (not served here); only the members the project calls. */
package com.google.android.gms.ads;

/** Events of a full-screen ad; each does nothing unless overridden. */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
