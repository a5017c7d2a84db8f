/*
 * Stand-in for the game's native library, which is not part of this project: a Robolectric shadow
 * of the native methods of LDJniHelper that the Java side calls. It records each call it receives
 * (method and arguments, in order) in calls, and answers the getters with the plain values below,
 * which a test may change. It is registered for every run in robolectric.properties.
 */
package com.belvirex.Solitaire;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Each shadowed method records its call before anything else; the callbacks do nothing more, so
 * the game's native side never sees them. getLocalizedString ignores its value and returns the
 * key. Array arguments are listed by element, so prices {"1.99"} and codes {"USD"} are kept as
 * "didUpdateAllLocalizedPrice([1.99], [USD])".
 */
@Implements(LDJniHelper.class)
public class ShadowLDJniHelper {
    /** Every call received, as "method(arg, arg)". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static int currentLanguage = 1;
    public static boolean videoAdsSoundEnable = true;
    public static String admobAppID = "ca-app-pub-1234567890123456~1234567890";
    public static String admobRewardInterstitialID = "ca-app-pub-1234567890123456/1000000004";
    public static String admobLevelBeginInterstitialID = "ca-app-pub-1234567890123456/1000000002";
    public static boolean consumableProduct = true;

    private static void record(String method, Object... args) {
        StringBuilder call = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                call.append(", ");
            }
            call.append(args[i] instanceof Object[] ? Arrays.toString((Object[]) args[i]) : String.valueOf(args[i]));
        }
        calls.add(call.append(')').toString());
    }

    @Implementation
    protected static int getCurrentLanguage() {
        record("getCurrentLanguage");
        return currentLanguage;
    }

    @Implementation
    protected static String getLocalizedString(String key, String value) {
        record("getLocalizedString", key, value);
        return key;
    }

    @Implementation
    protected static boolean isVideoAdsSoundEnable() {
        record("isVideoAdsSoundEnable");
        return videoAdsSoundEnable;
    }

    @Implementation
    protected static String getDefaultAdmobAppID() {
        record("getDefaultAdmobAppID");
        return admobAppID;
    }

    @Implementation
    protected static String getAdmobRewardInterstitialID() {
        record("getAdmobRewardInterstitialID");
        return admobRewardInterstitialID;
    }

    @Implementation
    protected static String getAdmobLevelBeginInterstitialID() {
        record("getAdmobLevelBeginInterstitialID");
        return admobLevelBeginInterstitialID;
    }

    @Implementation
    protected static boolean isConsumableProduct(String productIdentifier) {
        record("isConsumableProduct", productIdentifier);
        return consumableProduct;
    }

    @Implementation
    protected static void didSaveImageToAlbum() {
        record("didSaveImageToAlbum");
    }

    @Implementation
    protected static void didPressRateLaterButton() {
        record("didPressRateLaterButton");
    }

    @Implementation
    protected static void didPressRateButton() {
        record("didPressRateButton");
    }

    @Implementation
    protected static void videoAdsCompleted(int videoAdsType) {
        record("videoAdsCompleted", videoAdsType);
    }

    @Implementation
    protected static void onInterstitialAdLoadFail(int videoAdsType) {
        record("onInterstitialAdLoadFail", videoAdsType);
    }

    @Implementation
    protected static void onVideoAdLoadFail(int videoAdsType) {
        record("onVideoAdLoadFail", videoAdsType);
    }

    @Implementation
    protected static void videoAdsDidCache(int videoAdsType) {
        record("videoAdsDidCache", videoAdsType);
    }

    @Implementation
    protected static void videoAdsDidShow(int videoAdsType) {
        record("videoAdsDidShow", videoAdsType);
    }

    @Implementation
    protected static void videoAdsDidDismiss(int videoAdsType) {
        record("videoAdsDidDismiss", videoAdsType);
    }

    @Implementation
    protected static void rewardInterstitialAdsCompleted() {
        record("rewardInterstitialAdsCompleted");
    }

    @Implementation
    protected static void rewardInterstitialAdsDidCache() {
        record("rewardInterstitialAdsDidCache");
    }

    @Implementation
    protected static void rewardInterstitialAdsDidShow() {
        record("rewardInterstitialAdsDidShow");
    }

    @Implementation
    protected static void rewardInterstitialAdsDidDismiss() {
        record("rewardInterstitialAdsDidDismiss");
    }

    @Implementation
    protected static void postWillShowBannerAdNotification() {
        record("postWillShowBannerAdNotification");
    }

    @Implementation
    protected static void postWillDismissBannerAdNotification() {
        record("postWillDismissBannerAdNotification");
    }

    @Implementation
    protected static void didUpdateAllLocalizedPrice(String[] prices, String[] currencyCodes) {
        record("didUpdateAllLocalizedPrice", (Object) prices, (Object) currencyCodes);
    }

    @Implementation
    protected static void updateAllLocalizedPriceFailed(String reason) {
        record("updateAllLocalizedPriceFailed", reason);
    }

    @Implementation
    protected static void didPurchaseProduct(String productIdentifier, String receipt) {
        record("didPurchaseProduct", productIdentifier, receipt);
    }

    @Implementation
    protected static void purchaseProductFailed(String productIdentifier, String reason, int errorCode) {
        record("purchaseProductFailed", productIdentifier, reason, errorCode);
    }

    @Implementation
    protected static void didPurchasedAlertDismiss() {
        record("didPurchasedAlertDismiss");
    }

    @Implementation
    protected static void setBannerAdHeightInternal(float portraitAdPixelsFromTop, float landscapeAdPixelsFromTop) {
        record("setBannerAdHeightInternal", portraitAdPixelsFromTop, landscapeAdPixelsFromTop);
    }

    @Implementation
    protected static void checkSubscriptionExpired(String[] products) {
        record("checkSubscriptionExpired", (Object) products);
    }

    @Implementation
    protected static void onBannerAdLoadFail(int platformType) {
        record("onBannerAdLoadFail", platformType);
    }

    @Implementation
    protected static void onBannerCustomAdLoadSuccess() {
        record("onBannerCustomAdLoadSuccess");
    }

    @Implementation
    protected static void onInterstitialAdDidClose(int adType) {
        record("onInterstitialAdDidClose", adType);
    }

    @Implementation
    protected static void TaichiUserRevenue(double revenue) {
        record("TaichiUserRevenue", revenue);
    }
}
