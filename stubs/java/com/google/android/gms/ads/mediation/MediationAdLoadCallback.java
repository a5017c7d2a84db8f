/* Stand-in for the Google Mobile Ads SDK (not served here); only the members the project calls. */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

/** Told by an adapter whether its load gave an ad; onSuccess answers with the ad's event callback. */
public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    MediationAdCallbackT onSuccess(MediationAdT mediationAd);

    void onFailure(AdError adError);
}
