/* Stand-in for the Google Mobile Ads SDK (not served here); only the members the project calls. */
package com.google.android.gms.ads.mediation;

/** The mediated request a custom event is given. */
public interface MediationAdRequest {
}
