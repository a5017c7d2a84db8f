/*
 * Gives every test the same start: launch, run before each test, resets static state and builds
 * the Solitaire activity through Robolectric's full create-to-resume sequence. The helpers then
 * let a test wait for asynchronous work, by running the main looper and the game thread in turns,
 * and query the calls recorded in ShadowLDJniHelper.calls.
 */
package com.belvirex.Solitaire;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.VunglePrivacySettings;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import billing.IapManager;

/**
 * Launches Solitaire as Android does, after putting every singleton and the native stand-in back
 * as they were at the first test: Robolectric keeps static state from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * Classes whose static fields resetStatics walks: the game's own together with the SDK and
     * privacy classes that the tests read.
     */
    private static final Class<?>[] STATEFUL = {Solitaire.class, AdManager.class, CustomAdManager.class,
            ConsentManager.class, LDFirebaseHelper.class, DeviceDisplayUtil.class, IapManager.class,
            ShadowLDJniHelper.class, FirebaseAnalytics.class, FirebaseRemoteConfig.class, MobileAds.class,
            AppLovinPrivacySettings.class, VunglePrivacySettings.class, MBridgeSDKFactory.class, MetaData.class};
    /**
     * Snapshot of the first launch's non-final static values; Field equality compares declaring
     * class, name and type, so fields fetched again on later launches find their entries.
     */
    private static final Map<Field, Object> initialValues = new LinkedHashMap<Field, Object>();

    protected ActivityController<Solitaire> controller;
    protected Solitaire activity;

    @Before
    public void launch() throws Exception {
        resetStatics();
        controller = Robolectric.buildActivity(Solitaire.class).setup();
        activity = controller.get();
    }

    private static void resetStatics() throws Exception {
        // The first call only records values and later calls restore them, so the snapshot is
        // whatever the first test started with.
        boolean first = initialValues.isEmpty();
        for (Class<?> type : STATEFUL) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                // Collections and maps are emptied in place on every call, final or not, rather
                // than replaced; other final fields are left alone.
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (Modifier.isFinal(field.getModifiers())) {
                    continue;
                } else if (first) {
                    initialValues.put(field, value);
                } else {
                    field.set(null, initialValues.get(field));
                }
            }
        }
    }

    /** Runs what is queued on the main thread and on the game thread until both are idle. */
    protected void settle() throws InterruptedException {
        // Each round idles the main looper and then waits, at most 5 seconds, for a marker posted
        // to the game thread behind its earlier work; three rounds let work pass back and forth
        // between the two threads, and the last idle runs what the final game-thread task posted.
        // A wait that times out is ignored.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            final CountDownLatch latch = new CountDownLatch(1);
            activity.runOnGLThread(new Runnable() {
                public void run() {
                    latch.countDown();
                }
            });
            latch.await(5, TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until the game has received the call, for work that a background thread starts. */
    protected void awaitCall(String call) throws InterruptedException {
        // Gives up silently after 500 rounds of 10 ms plus a settle, leaving the caller's
        // assertions to fail.
        for (int i = 0; i < 500 && !ShadowLDJniHelper.calls.contains(call); i++) {
            Thread.sleep(10);
            settle();
        }
    }

    /** Starts the ads as the game does and waits for the SDK's start to complete. */
    protected void startAds() throws InterruptedException {
        LDJniHelper.initializeAds();
        awaitCall("isVideoAdsSoundEnable()");
    }

    protected static boolean received(String call) {
        return ShadowLDJniHelper.calls.contains(call);
    }

    protected static int count(String call) {
        int n = 0;
        // Iterates while holding the list's monitor, which keeps out any writer that synchronizes
        // on the same list.
        synchronized (ShadowLDJniHelper.calls) {
            for (String c : ShadowLDJniHelper.calls) {
                if (c.equals(call)) {
                    n++;
                }
            }
        }
        return n;
    }
}
