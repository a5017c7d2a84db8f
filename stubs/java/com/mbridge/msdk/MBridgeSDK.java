/* Stand-in for the Mintegral SDK (not served here): it keeps the privacy settings it is told. */
package com.mbridge.msdk;

import android.content.Context;

public class MBridgeSDK {
    private int consentStatus = -1;
    private boolean doNotTrack = false;

    public void setConsentStatus(Context context, int status) {
        this.consentStatus = status;
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public void setDoNotTrackStatus(boolean doNotTrack) {
        this.doNotTrack = doNotTrack;
    }

    public boolean getDoNotTrackStatus() {
        return doNotTrack;
    }
}
