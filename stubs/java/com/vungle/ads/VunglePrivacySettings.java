/* Stand-in for the Vungle SDK's privacy settings (not served here): it keeps what it is told. */
package com.vungle.ads;

public class VunglePrivacySettings {
    private static Boolean gdprStatus = null;
    private static Boolean ccpaStatus = null;

    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {
        gdprStatus = optIn;
    }

    public static Boolean getGDPRStatus() {
        return gdprStatus;
    }

    public static void setCCPAStatus(boolean optIn) {
        ccpaStatus = optIn;
    }

    public static Boolean getCCPAStatus() {
        return ccpaStatus;
    }
}
