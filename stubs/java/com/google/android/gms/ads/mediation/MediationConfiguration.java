/* Stand-in for the Google Mobile Ads SDK (not served here); only the members the project calls. */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

import com.google.android.gms.ads.AdFormat;

/** One ad format's server parameters, handed to an adapter's initialize. */
public class MediationConfiguration {
    private final AdFormat format;
    private final Bundle serverParameters;

    public MediationConfiguration(AdFormat format, Bundle serverParameters) {
        this.format = format;
        this.serverParameters = serverParameters;
    }

    public AdFormat getFormat() {
        return format;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }
}
