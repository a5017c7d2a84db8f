/* Stand-in for the Google Mobile Ads SDK (not served here); only the members the project calls. */
package com.google.android.gms.ads.mediation;

/** A version of an adapter or of its SDK. */
public class VersionInfo {
}
