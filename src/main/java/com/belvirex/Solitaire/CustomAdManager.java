package com.belvirex.Solitaire;

/**
 * Custom ads, which the game turns on with initializeCustomAds. Each call is handed, with the
 * platform and unit id that the game gives, to the AdManager member that does that job.
 */
public class CustomAdManager {
    private static CustomAdManager instance = null;
    private static boolean customAdEnabled = false;

    public static synchronized CustomAdManager getInstance() {
        if (instance == null) {
            instance = new CustomAdManager();
        }
        return instance;
    }

    /** Turns custom ads on and starts the ads. */
    public static void initialize() {
        customAdEnabled = true;
        AdManager.startAdsInBackground();
    }

    public static void setSoundEnabled(boolean enabled) {
        AdManager.setAdVolume(enabled);
    }

    public boolean isCustomAdEnabled() {
        return customAdEnabled;
    }

    public void showBanner(int platform, String id, boolean animation) {
        AdManager.getInstance().showBottomBanner(platform, id, animation);
    }

    public void hideBanner() {
        AdManager.getInstance().hideBanner();
    }

    public boolean isBannerShowing() {
        return AdManager.getInstance().isBannerShown();
    }

    public void prepareInterstitial(int platform, String id) {
        AdManager.getInstance().requestLevelInterstitial(platform, id);
    }

    public boolean isInterstitialAvailable() {
        return AdManager.getInstance().isLevelInterstitialLoaded();
    }

    public void showInterstitial() {
        AdManager.getInstance().showLevelInterstitial();
    }

    public void prepareVideo(int platform, String id) {
        AdManager.getInstance().loadRewardedVideo(platform, id);
    }

    public boolean isVideoAvailable() {
        return AdManager.getInstance().isRewardedLoaded();
    }

    public void showVideo() {
        AdManager.getInstance().showRewardedVideo();
    }
}
