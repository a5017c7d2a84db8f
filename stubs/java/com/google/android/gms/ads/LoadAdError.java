/* Stand-in for the Google Mobile Ads SDK (not served here); only the members the project calls. */
package com.google.android.gms.ads;

/** The error of a load that got no ad. */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
