/*
 * Wraps Firebase Remote Config reads and Firebase Analytics event logging in static methods for
 * the game. initRemoteConfig must run first: it creates both the config instance and the analytics
 * instance, installs local defaults and starts a fetch. The typed getters then read from the
 * shared config instance, and fall back to zero, false or null when it is absent or a read throws.
 * Each logging method moves onto the UI thread of the activity returned by
 * Solitaire.sharedInstance(), builds a Bundle of parameters and logs one named event. While the
 * analytics instance is null, the logging methods do nothing.
 */
package com.belvirex.Solitaire;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class LDFirebaseHelper {
    /**
     * Shared config instance, null until initRemoteConfig gets it; the getters and
     * remoteConfigFetchAndActivate check it before use.
     */
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;
    private static boolean __DidInitRemoteConfig = false;

    /**
     * Assigned only inside initRemoteConfig, so every logging method here skips its event until
     * that method has run.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    static FirebaseAnalytics getFirebaseAnalytics()
    {
        return mFirebaseAnalytics;
    }
    /**
     * Ad-type codes that onPaidEventUserLTV matches to pick its content_type label; they are
     * non-final public statics, so reassigning one changes that matching.
     */
    public static int kLDFirebaseAdType_Banner = 1;
    public static int kLDFirebaseAdType_Interstitial = 2;
    public static int kLDFirebaseAdType_RewardVideo = 3;

    /**
     * Sets up both Firebase instances, a minimum fetch interval of 3600 seconds (one hour), the
     * local defaults and a first fetch; any exception is swallowed and can leave later fields
     * null.
     */
    public static void initRemoteConfig()
    {
        if (__DidInitRemoteConfig) {
            return;
        }
        // The flag is set before the try block, so if setup throws partway, later calls still
        // return early and do not retry.
        __DidInitRemoteConfig = true;

        try{
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // The analytics instance is built from the shared Solitaire activity, which serves as
            // its Context.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(Solitaire.sharedInstance());
            FirebaseRemoteConfigSettings remoteConfigSettings =
                    new FirebaseRemoteConfigSettings.Builder()
                            .setMinimumFetchIntervalInSeconds(3600L)
                            .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings);
            // These defaults answer the getters until a fetch is activated; for example,
            // getIntFirebaseRemoteConfig("MiniGameAdStartLevel") returns 2 before any fetched
            // value lands.
            Map<String,Object> remoteConfigDefaults = new HashMap<String, Object>();
            remoteConfigDefaults.put("TaiChi_Top10Percent", 5);
            remoteConfigDefaults.put("TaiChi_Top20Percent", 4);
            remoteConfigDefaults.put("TaiChi_Top30Percent", 3);
            remoteConfigDefaults.put("TaiChi_Top40Percent", 2);
            remoteConfigDefaults.put("TaiChi_Top50Percent", 1);

            remoteConfigDefaults.put("LDCountryCode", 0);
            remoteConfigDefaults.put("MiniGameAdStartLevel", 2);
            remoteConfigDefaults.put("Admob_Banner_AdsIds", "YOUR_ADMOB_BANNER_AD_UNIT_ID");
            remoteConfigDefaults.put("Admob_Interstitial_AdsIds", "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
            remoteConfigDefaults.put("Admob_Reward_AdsIds", "YOUR_ADMOB_REWARD_AD_UNIT_ID");
            mFirebaseRemoteConfig.setDefaultsAsync(remoteConfigDefaults);
            // Called last, so the fetch starts only after the settings and defaults have been
            // requested.
            LDFirebaseHelper.remoteConfigFetchAndActivate();
        }catch (Exception e) {}
    }
    /**
     * Fetches and activates through a Task whose listener is bound to the shared activity; with no
     * config instance it returns without fetching. The listener reads the result but acts on
     * nothing, so activated values show up only through later getter calls.
     */
    public static void remoteConfigFetchAndActivate()
    {
        if (mFirebaseRemoteConfig == null) {
            return;
        }

        Task<Boolean> fetchAndActivateTask = mFirebaseRemoteConfig.fetchAndActivate();
        Activity activity = Solitaire.sharedInstance();
        fetchAndActivateTask.addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task != null && task.isSuccessful()) {
                    boolean updated = task.getResult();

                }
            }
        });
    }
    /**
     * Returns null for a null key, a missing config instance or a read that throws; otherwise it
     * performs the same getString read as getStringFirebaseRemoteConfig.
     */
    public static String getFireBaseRemoteConfig(String key)
    {
        if (key == null) {
            return null;
        }
        try{
            if (mFirebaseRemoteConfig != null) {
                return mFirebaseRemoteConfig.getString(key);
            }
        }catch (Exception e) {}
        return null;
    }
    /**
     * Returns false when the instance or key is null or the read throws, so a false result cannot
     * be told apart from a failure.
     */
    public static boolean getBooleanFirebaseRemoteConfig(String key)
    {
        try{
            if (mFirebaseRemoteConfig == null) {
                return false;
            }
            if(key == null) {
                return false;
            }
            return  mFirebaseRemoteConfig.getBoolean(key);
        }catch (Exception e) {}
        return false;
    }
    public static String getStringFirebaseRemoteConfig(String key)
    {
        if (key == null) {
            return null;
        }
        try{
            if (mFirebaseRemoteConfig != null) {
                return mFirebaseRemoteConfig.getString(key);
            }
        }catch (Exception e) {}
        return null;
    }
    /**
     * The getLong result is narrowed to int, which keeps only the low 32 bits; for example,
     * 4294967297 becomes 1. Returns zero for a null instance, a null key or an exception.
     */
    public static int getIntFirebaseRemoteConfig(String key)
    {
        try{
            if (mFirebaseRemoteConfig == null) {
                return 0;
            }
            if(key == null) {
                return 0;
            }
            return (int)(mFirebaseRemoteConfig.getLong(key));
        }catch (Exception e) {}
        return 0;
    }
    /**
     * Narrows the double to float, which loses precision beyond about seven significant digits;
     * returns zero for a null key, a null instance or an exception.
     */
    public static float getFloatFirebaseRemoteConfig(String key)
    {
        if (key == null) {
            return 0;
        }
        try{
            if (mFirebaseRemoteConfig != null) {
                return (float)(mFirebaseRemoteConfig.getDouble(key));
            }
        }catch (Exception e) {}
        return 0;
    }
    /**
     * Logs LEVEL_START with the level name. Solitaire.sharedInstance() is dereferenced outside the
     * try block, so it must be non-null when this is called; the same holds for every logging
     * method below.
     */
    public static void levelStart(final String levelName)
    {
        Activity activity = Solitaire.sharedInstance();
        activity.runOnUiThread(new Runnable(){
            public void run(){
                try{
                    if (mFirebaseAnalytics != null) {
                        Bundle params = new Bundle();
                        //level_name：字串String
                        params.putString(FirebaseAnalytics.Param.LEVEL_NAME, levelName);
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_START, params);
                    }
                }catch (Exception e) {}
            }
        });
    }
    /**
     * Logs LEVEL_END; a result of 0 counts as failure and any other value as success.
     */
    public static void levelEnd(final String levelName, final int result)
    {
        Activity activity = Solitaire.sharedInstance();
        activity.runOnUiThread(new Runnable(){
            public void run(){
                try{
                    if (mFirebaseAnalytics != null) {
                        Bundle params = new Bundle();
                        //level_name：字串String
                        params.putString(FirebaseAnalytics.Param.LEVEL_NAME, levelName);
                        //success:int
                        String event_value = null;
                        if (result == 0) {
                            event_value = "Level_Failed";
                        }else{
                            event_value = "Level_Success";
                        }
                        // The level name is stored a second time under a key chosen by the
                        // outcome. For example, result 0 with level "L3" adds Level_Failed = "L3",
                        // plus success = 0 as a long.
                        params.putString(event_value, levelName);
                        params.putLong(FirebaseAnalytics.Param.SUCCESS, result);
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_END, params);
                    }
                }catch (Exception e) {}
            }
        });
    }
    public static void selectContent(final String contentType,final String itemId)
    {
        Activity activity = Solitaire.sharedInstance();
        activity.runOnUiThread(new Runnable(){
            public void run(){
                try{
                    if (mFirebaseAnalytics != null) {
                        Bundle params = new Bundle();
                        //item_id：字串String
                        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
                        //content_type：字串String
                        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                    }
                }catch (Exception e) {}
            }
        });
    }
    /**
     * Logs post_score. Outcome 1 fills the level field and any other outcome fills score, while
     * the other field keeps "-1". For example, level 7 with outcome 1 gives character "Level7",
     * level "Level7" and score "-1"; outcome 0 gives level "-1" and score "Level7".
     */
    public static void firebasePostScore(final int level, final int outcome) {
        Activity activity = Solitaire.sharedInstance();
        activity.runOnUiThread(new Runnable(){

            public void run(){
                try{
                    if (mFirebaseAnalytics != null) {
                        Bundle params = new Bundle();
                        params.putString("character", "Level"+level);
                        String levelKey = "level";
                        String levelStr = "-1";
                        String scoreKey = "score";
                        String scoreStr = "-1";
                        if (outcome == 1) {
                            levelStr = "Level"+level;
                        }
                        if (outcome != 1) {
                            scoreStr = "Level"+level;
                        }
                        params.putString(levelKey, levelStr);
                        params.putString(scoreKey, scoreStr);
                        mFirebaseAnalytics.logEvent("post_score", params);
                    }
                }catch (Exception e) {}
            }
        });

    }
    /**
     * Logs UNLOCK_ACHIEVEMENT with "Level" plus the number as the achievement id; for example, 12
     * gives "Level12".
     */
    public static void firebasePurchasedLevel(final int level)
    {
        Activity activity = Solitaire.sharedInstance();
        activity.runOnUiThread(new Runnable(){
            public void run(){
                try{
                    if (mFirebaseAnalytics != null) {
                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.ACHIEVEMENT_ID, "Level"+level);
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, params);
                    }
                }catch (Exception e) {}
            }
        });
    }
    /**
     * The event name is also sent as the event's own levelId parameter.
     */
    public static void events(final String eventName)
    {
        Activity activity = Solitaire.sharedInstance();
        activity.runOnUiThread(new Runnable(){
            public void run(){
                try{
                    if (mFirebaseAnalytics != null) {
                        Bundle params = new Bundle();
                        params.putString("levelId", eventName);
                        mFirebaseAnalytics.logEvent(eventName, params);
                    }
                }catch (Exception e) {}
            }
        });
    }
    /**
     * Logs eventName with a single EventContent parameter.
     */
    public static void multipleEvents(final String eventName,final String eventContent) {
        Activity activity = Solitaire.sharedInstance();
        activity.runOnUiThread(new Runnable() {

            public void run() {
                try {
                    if (mFirebaseAnalytics != null) {
                        Bundle params = new Bundle();
                        String contentKey = "EventContent";
                        params.putString(contentKey, eventContent);
                        mFirebaseAnalytics.logEvent(eventName, params);
                    }
                } catch (Exception e) {
                }
            }
        });
    }
    /**
     * The caller chooses both the key and the value of this one-parameter event.
     */
    public static void firebaseMultipleEvents(final String eventName,final String paramKey,final String paramValue) {
        Activity activity = Solitaire.sharedInstance();
        activity.runOnUiThread(new Runnable() {

            public void run() {
                try {
                    if (mFirebaseAnalytics != null) {
                        Bundle params = new Bundle();
                        params.putString(paramKey, paramValue);
                        mFirebaseAnalytics.logEvent(eventName, params);
                    }
                } catch (Exception e) {
                }
            }
        });
    }
    /**
     * name is sent as both item_name and virtual_currency_name, and the int value is widened to a
     * double.
     */
    public static void earnVirtualCurrency(final String name,final int value) {
        Activity activity = Solitaire.sharedInstance();
        activity.runOnUiThread(new Runnable(){

            public void run() {
                try{
                    if (mFirebaseAnalytics != null) {
                        Bundle params = new Bundle();
                        params.putString("item_name", name);
                        params.putDouble("value", value);
                        //virtual_currency_name：字串String
                        params.putString("virtual_currency_name", name);
                        mFirebaseAnalytics.logEvent("earn_virtual_currency", params);
                    }
                }catch (Exception e) {}
            }
        });
    }
    /**
     * Same parameters as earnVirtualCurrency, logged under spend_virtual_currency.
     */
    public static void spendVirtualCurrency(final String name,final int value) {
        Activity activity = Solitaire.sharedInstance();
        activity.runOnUiThread(new Runnable(){

            public void run(){
                try{
                    if (mFirebaseAnalytics != null) {
                        Bundle params = new Bundle();
                        params.putString("item_name", name);
                        params.putDouble("value", value);
                        //virtual_currency_name：字串String
                        params.putString("virtual_currency_name", name);
                        mFirebaseAnalytics.logEvent("spend_virtual_currency", params);
                    }
                }catch (Exception e) {}
            }
        });
    }
    /**
     * Logs an event with an empty Bundle. There is no try block here, unlike most methods in this
     * class, so an exception from logEvent is thrown on the UI thread.
     */
    public static void firebasePostEvents(final String postEvents)
    {
        Activity activity = Solitaire.sharedInstance();
        activity.runOnUiThread(new Runnable(){

            public void run(){
                if (mFirebaseAnalytics != null) {
                    Bundle params = new Bundle();
                    mFirebaseAnalytics.logEvent(postEvents, params);
                }
            }
        });
    }
    /**
     * Logs the value as a double with currency USD; this method also has no try block.
     */
    public static void postUserTotalRevenue(final String postEvents,final float userTotalRevenue)
    {
        Activity activity = Solitaire.sharedInstance();
        activity.runOnUiThread(new Runnable(){
            public void run(){
                if (mFirebaseAnalytics != null) {
                    Bundle params = new Bundle();
                    params.putDouble("value", userTotalRevenue);
                    params.putString("currency", "USD");
                    mFirebaseAnalytics.logEvent(postEvents, params);
                }
            }
        });
    }
    /*
     * "content_type":"Banner","Interstitial","RewardVideo",
     */
    public static void onPaidEventUserLTV(final long valueMicros, final String currencyCode, final int adType){

        // Converts micros to currency units, logs OnPaidEvent and ad_impression with identical
        // parameters, then passes the value to LDJniHelper.TaichiUserRevenue on the GL thread.
        Activity activity = Solitaire.sharedInstance();
        activity.runOnUiThread(new Runnable(){

            public void run(){
                try{
                    if (mFirebaseAnalytics == null) {
                        return;
                    }
                    Bundle params = new Bundle();
                    // An adType outside the three codes leaves content_type unset, but both events
                    // are still logged.
                    if (adType == LDFirebaseHelper.kLDFirebaseAdType_Banner) {
                        params.putString("content_type", "Banner");
                    }else if (adType == LDFirebaseHelper.kLDFirebaseAdType_RewardVideo) {
                        params.putString("content_type", "RewardVideo");
                    }else if (adType == LDFirebaseHelper.kLDFirebaseAdType_Interstitial) {
                        params.putString("content_type", "Interstitial");
                    }
                    // The division uses a double, so the fraction is kept; for example, 2500000
                    // micros gives 2.5, where integer division would give 2.
                    double value = valueMicros / 1000000.0;
                    params.putDouble("value",value);
                    params.putString("currency", currencyCode);

                    mFirebaseAnalytics.logEvent("OnPaidEvent",params);

                    // A fresh Bundle is built rather than reusing the one already logged, refilled
                    // with the same content_type, value and currency.
                    params = new Bundle();
                    if (adType == LDFirebaseHelper.kLDFirebaseAdType_Banner) {
                        params.putString("content_type", "Banner");
                    }else if (adType == LDFirebaseHelper.kLDFirebaseAdType_RewardVideo) {
                        params.putString("content_type", "RewardVideo");
                    }else if (adType == LDFirebaseHelper.kLDFirebaseAdType_Interstitial) {
                        params.putString("content_type", "Interstitial");
                    }
                    params.putDouble("value",value);
                    params.putString("currency", currencyCode);

                    mFirebaseAnalytics.logEvent("ad_impression",params);
                    // Inside the GL-thread runnable the value is recomputed from the captured
                    // valueMicros.
                    Solitaire.sharedInstance().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            double value = valueMicros / 1000000.0;
                            LDJniHelper.TaichiUserRevenue(value);
                        }
                    });
                }catch (Exception e) {}
            }
        });
    }

    /**
     * Logs AppsFlyer_MediaSource_Android with the media source and campaign strings.
     */
    public static void firebaseAppsFlyerEvents(final String mediaSource, final String campaign) {
        Activity activity = Solitaire.sharedInstance();
        activity.runOnUiThread(new Runnable() {

            public void run() {
                try{
                    if (mFirebaseAnalytics != null) {
                        Bundle params = new Bundle();
                        params.putString("media_source", mediaSource);
                        params.putString("campaign",campaign);
                        mFirebaseAnalytics.logEvent("AppsFlyer_MediaSource_Android", params);
                    }
                }catch (Exception e) {}
            }
        });
    }
}
