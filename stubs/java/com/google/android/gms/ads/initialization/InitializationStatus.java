/* Stand-in for the Google Mobile Ads SDK (not served here); only the members the project calls. */
package com.google.android.gms.ads.initialization;

/** The state of the SDK once it has started. */
public interface InitializationStatus {
}
