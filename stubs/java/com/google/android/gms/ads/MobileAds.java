/* Stand-in for the Google Mobile Ads SDK (not served here); only the members the project calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static float appVolume = 1;

    /** Reports completion on the main thread, whatever thread it is called from. */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }

    public static void setAppVolume(float volume) {
        appVolume = volume;
    }

    public static float getAppVolume() {
        return appVolume;
    }
}
