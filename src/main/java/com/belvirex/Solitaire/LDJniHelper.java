/*
 * Collects static entry points that forward game requests to the Solitaire activity and its helper
 * managers, and declares the native methods through which Java reports events back. Most methods
 * wrap their work in a Runnable for runOnUiThread. Query methods (availability, locale, country,
 * file copy) run on the calling thread and return a value at once. Ad calls choose between
 * CustomAdManager and AdManager on every call by asking CustomAdManager.isCustomAdEnabled(), so
 * changing that flag redirects later calls. Purchases go through IapManager's singleton, and
 * analytics go through LDFirebaseHelper.
 */
package com.belvirex.Solitaire;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

import billing.IapManager;

/**
 * Holds no instance state: every member is static, and the only fields are the country codes
 * below, so callers never construct it.
 */
public class LDJniHelper {
    /**
     * These are the values getCountryCode returns. They are plain static ints, not final, so
     * getCountryCode returns whatever they hold when it runs. getCountryCode never returns
     * kLDCountryTypeNone or kLDCountryTypeVietnamese, because no region maps to them.
     */
    static int  kLDCountryTypeNone		= 0;
    static int  kLDCountryTypeEnglish   = 1;
    static int  kLDCountryTypeRussian	= 2;
    static int  kLDCountryTypeVietnamese = 3;
    static int  kLDCountryTypePortuguese = 4;
    static int  kLDCountryTypeGerman = 5;
    static int  kLDCountryTypeFrench = 6;
    static int  kLDCountryTypeSpanish = 7;
    static int  kLDCountryTypeJapanese = 8;
    static int  kLDCountryTypeIndonesia = 9;
    static int  kLDCountryTypePhilippines = 10;
    static int  kLDCountryTypeIndia = 11;
    static int  kLDCountryTypeMexico = 12;
    static int  kLDCountryTypePoland = 13;
    static int  kLDCountryTypeTaiwan = 14;
    static int  kLDCountryTypeSwitzerland = 15;
    static int  kLDCountryTypeSouthAfrica = 16;

    /**
     * getAppName, getAppVersion and getAppPackageName read from the shared Solitaire instance on
     * the calling thread, not through runOnUiThread, so the value is ready when they return.
     */
    public static String getAppName() {
        return Solitaire.sharedInstance().getAppName();
    }

    public static String getAppVersion() {
        return Solitaire.sharedInstance().getAppVersion();
    }

    public static String getAppPackageName() { return Solitaire.sharedInstance().getPackageID();}


    /**
     * runOnUiThread runs the action at once when called on the UI thread. From any other thread it
     * queues the action, and this method returns before the exit happens. The posting methods
     * below all follow this rule.
     */
    public static void gameExit() {
        Solitaire.sharedInstance().runOnUiThread(new Runnable(){
            public void run() {
                Solitaire.sharedInstance().gameExit();
            }
        });
    }

    public static void showBannerAd(float offset) {
    }

    public static void showBannerAd( float topOffset, float bottomOffset )
    {
    }

    /**
     * The three strings are captured as finals and reach Solitaire.showAlert unchanged.
     */
    public static void showAlert(final String title, final String message, final String hint) {
        Solitaire.sharedInstance().runOnUiThread(new Runnable(){
            public void run() {
                Solitaire.sharedInstance().showAlert(title, message, hint);
            }
        });
    }

    /**
     * Builds the rate dialog here instead of delegating to Solitaire. The title argument becomes
     * the dialog message, and the app name becomes the dialog title. The remindMeLater label goes
     * on the positive button and the rateNow label on the negative one.
     */
    public static void showAlertRate(final String title,final String rateNow,final String remindMeLater){
        Solitaire.sharedInstance().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // The dialog is built inside the runnable because Android dialogs must be created
                // and shown on the UI thread, with the activity as their context.
                new AlertDialog.Builder(Solitaire.sharedInstance())
                        .setTitle(Solitaire.sharedInstance().getAppName())
                        .setMessage(title)
                        .setPositiveButton(remindMeLater,new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This button only reports the choice to native code.
                                didPressRateLaterButton();
                            }
                        })
                        .setNegativeButton(rateNow,new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Native code is told first. openRateUrl is then called from the
                                // UI thread, where runOnUiThread runs its action at once, so the
                                // rate page is requested before this handler returns.
                                didPressRateButton();
                                openRateUrl();
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    /**
     * When showWaitingScreen and dismissWaitingScreen are called from the same thread, they run on
     * the UI thread in call order, so a dismiss called after a show runs after it.
     */
    public static void showWaitingScreen(final String message) {
        Solitaire.sharedInstance().runOnUiThread(new Runnable(){
            public void run() {
                Solitaire.sharedInstance().showWaitingScreen(message);
            }
        });
    }

    public static void dismissWaitingScreen() {
        Solitaire.sharedInstance().runOnUiThread(new Runnable(){
            public void run() {
                Solitaire.sharedInstance().dismissWaitingScreen();
            }
        });
    }

    /**
     * This method and the open* methods below post their request and return at once, so callers
     * get no result or error back from here.
     */
    public static void openUrl(final String url) {
        Solitaire.sharedInstance().runOnUiThread(new Runnable(){
            public void run() {
                Solitaire.sharedInstance().openUrl(url);
            }
        });
    }
    public static void openRateUrl() {
        Solitaire.sharedInstance().runOnUiThread(new Runnable(){
            public void run() {
                Solitaire.sharedInstance().openRateUrl();
            }
        });
    }

    public static void openGDPRPrivacyPolicyUrl() {
        Solitaire.sharedInstance().runOnUiThread(new Runnable(){
            public void run() {
                Solitaire.sharedInstance().openGDPRPrivacyPolicyUrl();
            }
        });
    }

    public static void openGDPRTermsOfServicesUrl() {
        Solitaire.sharedInstance().runOnUiThread(new Runnable(){
            public void run() {
                Solitaire.sharedInstance().openGDPRTermsOfServicesUrl();
            }
        });
    }

    public static void openAppStore(final String appId) {
        Solitaire.sharedInstance().runOnUiThread(new Runnable(){
            public void run() {
                Solitaire.sharedInstance().openAppStore(appId);
            }
        });
    }

    public static void showMoreGamesPage() {
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {
                Solitaire.sharedInstance().openMoreGames();
            }
        });
    }

    /**
     * All four strings are forwarded unchanged, and Solitaire.openSupportMail decides how
     * failureMessage and bodyTemplate are used.
     */
    public static void openSupportMail(final String email, final String subject, final String failureMessage, final String bodyTemplate) {
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {
                Solitaire.sharedInstance().openSupportMail(email, subject, failureMessage, bodyTemplate);
            }
        });
    }

    /**
     * This method overloads the native no-argument didSaveImageToAlbum declared below. A call with
     * a path reaches this Java method, and a call with no arguments reaches native code.
     */
    public static void didSaveImageToAlbum(final String imagePath) {
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {
                Solitaire.sharedInstance().didSaveImageToAlbum(imagePath);
            }
        });
    }

    /**
     * This is the failure counterpart of didSaveImageToAlbum, and the reason string goes to
     * Solitaire unchanged.
     */
    public static void saveImageToAlbumFailed(final String reason) {
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {
                Solitaire.sharedInstance().saveImageToAlbumFailed(reason);
            }
        });
    }

    /**
     * Deletes on the calling thread and reports nothing. File.delete's boolean result is dropped,
     * and any exception is swallowed, for example File's constructor throwing on a null path. A
     * missing file and a failed delete therefore look the same as success to the caller.
     */
    public static void deleteFile(final String imgPath) {
        try {
            File file = new File(imgPath);
            file.delete();
        } catch (Exception e) {

        }
    }

    /**
     * Runs on the calling thread and returns Solitaire's folder path as is.
     */
    public static String getImageAlbumFolderPath() {
        return Solitaire.sharedInstance().getImageAlbumFolderPath();
    }

    /**
     * Copies inputPath to outputPath and returns true only if the whole copy finished. It returns
     * false when the input is missing, is not a regular file, is unreadable, or when any exception
     * is thrown. An existing output is deleted first, so a failed copy can leave no output file at
     * all. The bytes are copied as they are.
     */
    public static boolean keyedArchiverCopyFile(String inputPath,String outputPath) {
        // The File objects are created inside the try, so a null path throwing in a File
        // constructor is caught and ends in false.
        File input = null;
        File output = null;

        try {
            input = new File(inputPath);
            output = new File(outputPath);

            if (!input.exists()) {
                return false;
            }

            if (!input.isFile()) {
                return false;
            }

            if (!input.canRead()) {
                return false;
            }

            if (output.exists()) {
                output.delete();
            }

            // Both streams are closed however the copy ends.
            try (FileInputStream in = new FileInputStream(input);
                 FileOutputStream out = new FileOutputStream(output)) {
                int c;
                // For example, a 2500-byte file takes three passes that write 1024, 1024 and 452
                // bytes before read reports the end.
                final byte[] buffer = new byte[1024];

                // read returns -1 at end of stream. The loop stops there and writes at most 1024
                // bytes per pass.
                while ((c = in.read(buffer)) > 0) {
                    out.write(buffer, 0, c);
                }
                // The stream is flushed before try-with-resources closes it. True is reached only
                // after the close also succeeds, because an exception from close goes to the outer
                // catch and gives false.
                out.flush();
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Native interface
     */
    public static native int getCurrentLanguage();
    /**
     * Each native method is bound through JNI. A call made before its native library is loaded
     * throws UnsatisfiedLinkError, and the catch (Exception) blocks in this class do not catch it
     * because it is an Error.
     */
    public static native String getLocalizedString(String key, String value);
    /**
     * This is the native no-argument overload of the Java didSaveImageToAlbum(String) above.
     */
    public static native void didSaveImageToAlbum();
    public static native boolean isVideoAdsSoundEnable();
    public static native void didGetTapjoyPoints(int points);
    public static native void didGetWapsWallPoints(int points);
    public static native void didGetLiMeiPoints(int points);
    public static native void didGetYouMiWallPoints(int points);
    public static native void didShowTapjoyPointWall();
    public static native void didShowTapjoyVideoAd();
    public static native void didShowLiMeiPointWall();
    /**
     * didPressRateLaterButton and didPressRateButton are called from the button handlers of the
     * dialog built in showAlertRate, on the UI thread.
     */
    public static native void didPressRateLaterButton();
    public static native void didPressRateButton();
    public static native String getDefaultAdmobAppID();
    public static native String getDefaultAdmobBannerID();
    public static native String getDefaultAdmobInterstitialID();
    public static native String getDefaultAdmobVideoID();
    public static native String getTapjoyAppID();
    public static native String getTapjoyAppSecret();
    public static native String getWapsAppID();
    public static native String getYouMiAppID();
    public static native String getYouMiAppSecret();
    public static native String getLiMeiWallUnitID();
    /**
     * The videoAdsType ints are passed through as given, and Java gives them no meaning here.
     */
    public static native void videoAdsCompleted(int videoAdsType);
    public static native void onInterstitialAdLoadFail(int videoAdsType);
    public static native void onVideoAdLoadFail(int videoAdsType);
    public static native void videoAdsDidCache(int videoAdsType);
    public static native void videoAdsDidShow(int videoAdsType);
    public static native void videoAdsDidDismiss(int videoAdsType);
    public static native void videoAdsPlayFailed(int videoAdsType);
	public static native void rewardInterstitialAdsCompleted();
	public static native void rewardInterstitialAdsDidCache();
	public static native void rewardInterstitialAdsDidShow();
	public static native void rewardInterstitialAdsDidDismiss();
	public static native String getUnityAppID();

    public static native void postWillShowBannerAdNotification();
    public static native void postWillDismissBannerAdNotification();

    public static native String getAppsFlyerDEVKEY();
    public static native boolean getAppsFlyerEnable();
    public static native boolean isConsumableProduct(String productIdentifier);
    public static native void didUpdateAllLocalizedPrice(String[] prices, String[] currencyCodes);
    public static native void updateAllLocalizedPriceFailed(String reason);
    public static native void didPurchaseProduct(String productIdentifier, String receipt);
    public static native void purchaseProductFailed(String productIdentifier, String reason, int errorCode);
    public static native void didPurchasedAlertDismiss();
    public static native boolean isIAPUseSystemUI();
    public static native String getGooglePlayIABPaySecretKey();
    public static native String getGooglePlayIABBase64Key();
    public static native void setBannerAdHeightInternal(float portraitAdPixelsFromTop, float landscapeAdPixelsFromTop);
    public static native void checkSubscriptionExpired(String[] products);

    public static native int  getInterstitialPriority();
    public static native String getAdmobRewardInterstitialID();
    public static native String getAdmobLevelBeginInterstitialID();
    public static native String getFacebookAdInterstitialID();
    public static native String getFacebookAdVideoID();
    public static native String getChartboostAppID();
    public static native String getChartboostAppSecret();
    public static native boolean isChartboostEnable();
    public static native void onBannerAdLoadFail(int platformType);
    public static native void onBannerCustomAdLoadSuccess();
    public static native void onInterstitialAdDidClose(int adType);

    public static native void TaichiUserRevenue(double revenue);

    public static void sendGDPRResult(boolean consent) {
    }

    /**
     * True only when the native getCurrentLanguage() returns exactly 2. This language value comes
     * from native code, not from the Java Locale used by the other locale checks here.
     */
    public static boolean isChinese() {
        return getCurrentLanguage() == 2;
    }

    /**
     * Init is posted like the other IAP calls, so a purchaseProduct posted later from the same
     * thread runs after it.
     */
    public static void initIAP(){
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {
                IapManager.getInstance().init();
            }
        });
    }

    /**
     * useSystemUI is passed through as given, and the native isIAPUseSystemUI declared above is
     * not consulted here.
     */
    public static void purchaseProduct(final String productIdentifier,final boolean useSystemUI){
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {
                IapManager.getInstance().purchaseProduct(productIdentifier,useSystemUI);
            }
        });
    }

    /**
     * Both arrays go to IapManager as given, with no null or length check in this method.
     */
    public static void requestLocalizedPrice(final String[] productIdentifier,final String[] productId){
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {
                IapManager.getInstance().requestLocalizedPrice(productIdentifier,productId);
            }
        });
    }

    public static void restorePurchased() {
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Maps the default locale's region to a kLDCountryType value on the calling thread. For
     * example, pt_BR gives "BR" and returns 4 (Portuguese). en_US gives "US", matches nothing and
     * falls through to English (1), as does a locale with no region.
     */
    public static int getCountryCode() {
        try {
            String country = Locale.getDefault().getCountry();
            // English is the result for a null region, for any unlisted region and for any
            // exception.
            if(country == null) {
                return kLDCountryTypeEnglish;
            }

            // Comparisons are exact and case-sensitive against upper-case codes, which is how
            // Locale.getCountry returns regions.
            if(country.equals("ID")) {
                return kLDCountryTypeIndonesia;
            } else if(country.equals("PH")) {
                return kLDCountryTypePhilippines;
            } else if(country.equals("RU")) {
                return kLDCountryTypeRussian;
            } else if(country.equals("BR")) {
                return kLDCountryTypePortuguese;
            } else if(country.equals("DE")) {
                return kLDCountryTypeGerman;
            } else if(country.equals("JP")) {
                return kLDCountryTypeJapanese;
            } else if(country.equals("FR")) {
                return kLDCountryTypeFrench;
            } else if(country.equals("ES")) {
                return kLDCountryTypeSpanish;
            } else if(country.equals("IN")) {
                return kLDCountryTypeIndia;
            } else if(country.equals("MX")) {
                return kLDCountryTypeMexico;
            } else if(country.equals("PL")) {
                return kLDCountryTypePoland;
            } else if(country.equals("TW")) {
                return kLDCountryTypeTaiwan;
            } else if(country.equals("CH")) {
                return kLDCountryTypeSwitzerland;
            } else if(country.equals("ZA")) {
                return kLDCountryTypeSouthAfrica;
            }
        } catch (Exception e) {
            return kLDCountryTypeEnglish;
        }

        return kLDCountryTypeEnglish;
    }

    ///////////////////////Tapjoy//////////////////////////
    public static void showTapjoyVideoAd() {
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    public static void showTapjoyPointsWall() {
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    public static void initTapjoy(){
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    ///////////////////////////WapsAd//////////////////////////
    public static void initWapsAd(){
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    public static void showWapsWall() {
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    ///////////////////////////////LiMei//////////////////////////////
    public static void initLiMei(){
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    public static void showLiMeiPointWall(){
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    public static void initYouMiWall(){
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    public static void showYouMiWall(){
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    /////////////////////////AdManager////////////////////////
    public static void prepareVideoAds() {
    }

    /**
     * The type int is forwarded with the unit id, and AdManager decides what it selects.
     */
    public static void prepareVideoAdmobAds(final int type,final String adUnitId) {
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {
                AdManager.getInstance().loadRewardedVideo(type,adUnitId);
            }
        });
    }

    /**
     * Availability is read before the show is posted, so the returned flag reflects the state at
     * the call. The show request is posted whether or not an ad was ready.
     */
    public static boolean showVideoAd() {
        boolean isAvailable = isVideoAdAvailable();
        // When custom ads are enabled they replace AdManager for this call. The flag is checked on
        // every call, not cached.
        if (CustomAdManager.getInstance().isCustomAdEnabled()) {
            Solitaire.sharedInstance().runOnUiThread(new Runnable() {
                public void run() {
                    CustomAdManager.getInstance().showVideo();
                }
            });
        } else {
            Solitaire.sharedInstance().runOnUiThread(new Runnable() {
                public void run() {
                    AdManager.getInstance().showRewardedVideo();
                }
            });
        }
        return isAvailable;
    }

    /**
     * Any exception from either manager, including one from isCustomAdEnabled, yields false, so
     * callers cannot tell an error from an empty slot.
     */
    public static boolean isVideoAdAvailable() {
        try {
            if (CustomAdManager.getInstance().isCustomAdEnabled()) {
                return CustomAdManager.getInstance().isVideoAvailable();
            } else {
                return AdManager.getInstance().isRewardedLoaded();
            }
        } catch(Exception error) {
            return false;
        }
    }

    /**
     * Only the manager active at this call gets the sound setting, through that manager's static
     * setter.
     */
    public static void setVideoAdsSoundEnable(final boolean enable) {
        if (CustomAdManager.getInstance().isCustomAdEnabled()) {
            Solitaire.sharedInstance().runOnUiThread(new Runnable() {
                public void run() {
                    CustomAdManager.setSoundEnabled(enable);
                }
            });
        } else {
            Solitaire.sharedInstance().runOnUiThread(new Runnable() {
                public void run() {
                    AdManager.setAdVolume(enable);
                }
            });
        }
    }

    /**
     * Rewarded interstitials have no custom-ad branch: preparing, checking and showing them always
     * go to AdManager.
     */
    public static void prepareRewardedInterstitial() {
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().loadRewardInterstitial();
            }
        });

    }

    public static boolean isRewardInterstitialAdAvailble() {
        try {
            return AdManager.getInstance().isRewardInterstitialLoaded();
        } catch(Exception error) {
            return false;
        }
    }

    /**
     * Uses the same pattern as showVideoAd: availability is sampled first, and then the show is
     * posted regardless.
     */
    public static boolean showRewardedInterstitialAd() {
        boolean isAvailable = isRewardInterstitialAdAvailble();

        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {
                AdManager.getInstance().showRewardInterstitial();
            }
        });

        return isAvailable;
    }

    public static void showInHouseAd() {
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    /**
     * Only the manager active now is asked to hide its banner.
     */
    public static void dismissBannerAd() {
        if (CustomAdManager.getInstance().isCustomAdEnabled()) {
            Solitaire.sharedInstance().runOnUiThread(new Runnable() {
                public void run() {
                    CustomAdManager.getInstance().hideBanner();
                }
            });
        } else {
            Solitaire.sharedInstance().runOnUiThread(new Runnable() {
                public void run() {
                    AdManager.getInstance().hideBanner();
                }
            });
        }
    }

    public static void showBannerAdOnBottom() {
    }

    /**
     * This banner path always goes to AdManager's bottom banner and skips the custom-ad check.
     * showBannerCustomAd is its CustomAdManager counterpart.
     */
    public static void showAdmobBannerAd(final int platform,final String id, final boolean animation) {
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {
                AdManager.getInstance().showBottomBanner(platform,id,animation);
            }
        });
    }

    public static void showBannerCustomAd(final int platform, final String id, final boolean animation) {
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomAdManager.getInstance().showBanner(platform, id, animation);
            }
        });
    }

    public static void showBannerAd() {

    }

    /**
     * Runs on the calling thread with no catch, unlike isVideoAdAvailable, so exceptions from
     * either manager reach the caller.
     */
    public static boolean isDisplayingBannerAd() {
        if (CustomAdManager.getInstance().isCustomAdEnabled()) {
            return CustomAdManager.getInstance().isBannerShowing();
        } else {
            return AdManager.getInstance().isBannerShown();
        }
    }

    /**
     * Always uses AdManager. It loads the level interstitial that
     * isLevelBeginInterstitialAdAvailable and showInterstitialLevelBeginAd later read.
     * prepareInsterstitialLevelBeginAd loads the slot that isInterstitialAdAvailable and
     * showInterstitialAd use.
     */
    public static void prepareInterstitialAd(final int platform, final String placementID) {
        Solitaire.sharedInstance().runOnUiThread(new Runnable(){
            public void run() {
                AdManager.getInstance().requestLevelInterstitial(platform, placementID);
            }
        });
    }

    /**
     * Does nothing when custom ads are enabled, because custom interstitials are loaded through
     * prepareInterstitialCustomAd instead.
     */
    public static void prepareInsterstitialLevelBeginAd() {
        if (!CustomAdManager.getInstance().isCustomAdEnabled()) {
            Solitaire.sharedInstance().runOnUiThread(new Runnable() {
                public void run() {
                    AdManager.getInstance().loadInterstitial();
                }
            });
        }
    }

    // Custom Ad Only
    public static void  prepareInterstitialCustomAd(final int platform, final String id) {
        // Goes to CustomAdManager even when custom ads are disabled. Only the availability, show
        // and hide methods check the flag.
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {
                CustomAdManager.getInstance().prepareInterstitial(platform, id);
            }
        });
    }

    public static void prepareVideoCustomAd(final int platform,final String id) {
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {
                CustomAdManager.getInstance().prepareVideo(platform, id);
            }
        });
    }

    public static boolean isInterstitialAdAvailable() {
        if (CustomAdManager.getInstance().isCustomAdEnabled()) {
            return CustomAdManager.getInstance().isInterstitialAvailable();
        } else {
            return AdManager.getInstance().isInterstitialLoaded();
        }
    }

    /**
     * With custom ads enabled this is the same check as isInterstitialAdAvailable, so both
     * interstitial kinds report the same custom slot.
     */
    public static boolean isLevelBeginInterstitialAdAvailable() {
        if (CustomAdManager.getInstance().isCustomAdEnabled()) {
            return CustomAdManager.getInstance().isInterstitialAvailable();
        } else {
            return AdManager.getInstance().isLevelInterstitialLoaded();
        }
    }

    /**
     * Each branch samples availability from its own manager before posting the show, so the
     * returned flag and the show request come from the same manager.
     */
    public static boolean showInterstitialAd() {
        if (CustomAdManager.getInstance().isCustomAdEnabled()) {
            boolean available = CustomAdManager.getInstance().isInterstitialAvailable();
            Solitaire.sharedInstance().runOnUiThread(new Runnable(){
                public void run() {
                    CustomAdManager.getInstance().showInterstitial();
                }
            });
            return available;
        } else {
            boolean available = AdManager.getInstance().isInterstitialLoaded();
            Solitaire.sharedInstance().runOnUiThread(new Runnable(){
                public void run() {
                    AdManager.getInstance().showInterstitial();
                }
            });
            return available;
        }

    }

    /**
     * The custom branch matches showInterstitialAd's. Only the AdManager branch differs, reading
     * and showing the level interstitial.
     */
    public static boolean showInterstitialLevelBeginAd() {
        if (CustomAdManager.getInstance().isCustomAdEnabled()) {
            boolean isAvailable = CustomAdManager.getInstance().isInterstitialAvailable();
            Solitaire.sharedInstance().runOnUiThread(new Runnable() {
                public void run() {
                    CustomAdManager.getInstance().showInterstitial();
                }
            });
            return isAvailable;
        } else {
            boolean isAvailable = AdManager.getInstance().isLevelInterstitialLoaded();
            Solitaire.sharedInstance().runOnUiThread(new Runnable() {
                public void run() {
                    AdManager.getInstance().showLevelInterstitial();
                }
            });
            return isAvailable;
        }
    }

    /**
     * Both calls run in this order inside one runnable on the UI thread, and the getInstance
     * result is not kept.
     */
    public static void initializeCustomAds() {
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {
                CustomAdManager.getInstance();
                CustomAdManager.initialize();
            }
        });
    }

    /**
     * Unlike the other ad calls, this one is not posted to the UI thread.
     * AdManager.startAdsInBackground is called directly on the calling thread.
     */
    public static void initializeAds() {
        AdManager.startAdsInBackground();
    }

//  UMeng
    public static void umengReportEvent(String name) {

    }

    /**
     * Exceptions from Solitaire.isInsatlledApp become false, so an error reads as not installed.
     */
    public static boolean isInstalledApp(String app) {
        try {
            return Solitaire.isInsatlledApp(app);
        } catch (Exception e) {
            return false;
        }
    }

    public static void  checkUpdate() {
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    /**
     * The event name and revenue value are forwarded unchanged, with no conversion here.
     */
    public static void trackPayEvnts(final String eventName,final float convertrevenue){
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {
                LDFirebaseHelper.postUserTotalRevenue(eventName,convertrevenue);
            }
        });
    }

    /**
     * Returns a fixed 21 with no lookup.
     */
    public static int getChannel(){
        return 21;
    }

    /**
     * Asks ConsentManager on the calling thread. The form itself is requested through
     * AdManager.requestConsent in showPrivacyOptionsForm.
     */
    public static boolean isPrivacyOptionsRequired() { return ConsentManager.getInstance().isPrivacyOptionsRequired(); }

    public static void showPrivacyOptionsForm() {
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {
                AdManager.getInstance().requestConsent();
            }
        });
    }

    /**
     * Runs on the calling thread and returns DeviceDisplayUtil's top inset as is.
     */
    public static int getAndroidPNotchHeight() {
        return DeviceDisplayUtil.getSafeTopInset();
    }

    /**
     * Compares the whole locale string, language and region together. Only zh_TW and zh_HK give
     * true, while zh_CN, plain zh or en_TW give false.
     */
    public static boolean isTraditionalChineseLanguage() {
        try {
            return Locale.getDefault().toString().equals("zh_TW") || Locale.getDefault().toString().equals("zh_HK");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Upper-cases the language code and returns false only for "ID" or "IN". Every other language,
     * and any exception, gives true. For example, en_US yields "EN" and true, and a locale whose
     * getLanguage() is "in" becomes "IN" and gives false.
     */
    public static boolean isInitiativeInviteRateUs() {
        try {
            String language = Locale.getDefault().getLanguage().toUpperCase();
            if(language == null) {
                return true;
            }

            if(language.equals("ID")) {
                return false;
            } else if(language.equals("IN")) {
                return false;
            }

        } catch (Exception e) {
            return true;
        }

        return true;
    }

    /**
     * True only for the 27 region codes listed below, compared exactly against Locale.getCountry.
     * A locale with no region, any other region, or an exception gives false. For example, de_DE
     * gives "DE" and true, and en_GB gives "GB" and false.
     */
    public static boolean isGDPRCountry() {
        try {
            String country = Locale.getDefault().getCountry();
            if(country == null) {
                return false;
            }

            if(country.equals("FR")) {
                return true;
            } else if(country.equals("DE")) {
                return true;
            } else if(country.equals("IT")) {
                return true;
            } else if(country.equals("NL")) {
                return true;
            } else if(country.equals("LU")) {
                return true;
            } else if(country.equals("BE")) {
                return true;
            } else if(country.equals("DK")) {
                return true;
            } else if(country.equals("IE")) {
                return true;
            } else if(country.equals("GR")) {
                return true;
            } else if(country.equals("PT")) {
                return true;
            } else if(country.equals("ES")) {
                return true;
            } else if(country.equals("AT")) {
                return true;
            } else if(country.equals("SE")) {
                return true;
            } else if(country.equals("FI")) {
                return true;
            } else if(country.equals("MT")) {
                return true;
            } else if(country.equals("CY")) {
                return true;
            } else if(country.equals("PL")) {
                return true;
            } else if(country.equals("HU")) {
                return true;
            } else if(country.equals("SK")) {
                return true;
            } else if(country.equals("CZ")) {
                return true;
            } else if(country.equals("SI")) {
                return true;
            } else if(country.equals("EE")) {
                return true;
            } else if(country.equals("LV")) {
                return true;
            } else if(country.equals("LT")) {
                return true;
            } else if(country.equals("RO")) {
                return true;
            } else if(country.equals("BG")) {
                return true;
            } else if(country.equals("HR")) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Posts on the calling thread, unlike trackPayEvnts, and swallows any exception, so a failed
     * post is silent.
     */
    public static void postFirebaseEvents(String eventName) {
        try {
            LDFirebaseHelper.firebasePostEvents(eventName);
        } catch (Exception e) {

        }
    }

    /**
     * triggerTime and message reach Solitaire unchanged on the UI thread, so the unit of
     * triggerTime is whatever Solitaire.scheduleLocalNotification expects.
     */
    public static void scheduleLocalNotification(final double triggerTime, final String message) {
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {
                Solitaire.sharedInstance().scheduleLocalNotification(triggerTime, message);
            }
        });
    }

    /**
     * Uses the same UI-thread posting as scheduleLocalNotification, so calls from one thread keep
     * their order: a cancel called after a schedule runs after it.
     */
    public static void cancelAllLocalNotifications() {
        Solitaire.sharedInstance().runOnUiThread(new Runnable() {
            public void run() {
                Solitaire.sharedInstance().cancelAllLocalNotifications();
            }
        });
    }


    /**
     * Trims and upper-cases Build.BRAND, then returns false only when it equals the single entry
     * in special. Any other brand gives true. A brand reported in lower case or with surrounding
     * spaces still matches after this step.
     */
    public static boolean checkSoundEffectAvailable() {
        String brand = Build.BRAND.trim().toUpperCase();
        if(brand == null) {
            return true;
        }

        String[] special = new String[]{
                "MOTOROLA"
        };

        if(brand.equals(special[0])) {
            return false;
        }

        return true;
    }
}
