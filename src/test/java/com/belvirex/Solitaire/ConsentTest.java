/*
 * Sets the default locale to choose whether the consent form applies, starts ads or opens the
 * privacy options form through LDJniHelper, and answers the form by clicking its AlertDialog
 * buttons. It then checks the stored GDPR status and what each ad network's privacy settings were
 * told. awaitForm and answer idle the main looper, since the form appears there and its answer is
 * handled there.
 */
package com.belvirex.Solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.VunglePrivacySettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class ConsentTest extends GameTest {

    /**
     * Polls up to 500 times, 10 ms apart, idling the main looper each round; returns null if no
     * dialog has appeared.
     */
    private AlertDialog awaitForm() throws InterruptedException {
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idles after the click so that work the button's handler posts to the main thread has run
     * before the test checks.
     */
    private void answer(AlertDialog form, int button) {
        form.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inAGdprCountryAdsStartOnceTheFormIsAnsweredAndTheNetworksAreToldOfConsent() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        LDJniHelper.initializeAds();
        AlertDialog form = awaitForm();
        // Ads wait on the form: the sound setting, asked for at start-up, has not been requested
        // yet.
        assertFalse(received("isVideoAdsSoundEnable()"));
        answer(form, DialogInterface.BUTTON_POSITIVE);
        awaitCall("isVideoAdsSoundEnable()");

        assertEquals(ConsentManager.GDPR_STATUS_GRANTED, ConsentManager.getInstance().getCurrentGdprStatus());
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        assertEquals(Boolean.TRUE, VunglePrivacySettings.getGDPRStatus());
        assertEquals(1, MBridgeSDKFactory.getMBridgeSDK().getConsentStatus());
        assertEquals(Boolean.TRUE, new MetaData(activity).get("gdpr.consent"));
        assertFalse(AppLovinPrivacySettings.isDoNotSell(activity));

        // The next launch finds the answer: no form, and the unchanged consent is not pushed again.
        launch();
        LDJniHelper.initializeAds();
        awaitCall("isVideoAdsSoundEnable()");
        assertTrue(received("isVideoAdsSoundEnable()"));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));
    }

    @Test
    public void elsewhereAdsStartWithoutAFormAndTheNetworksAreToldOfTheOptOut() throws Exception {
        Locale.setDefault(Locale.US);
        startAds();
        assertTrue(received("isVideoAdsSoundEnable()"));
        // With the US locale no form appears, and the opt-out is written to each network checked
        // here.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(AppLovinPrivacySettings.isDoNotSell(activity));
        assertTrue(MBridgeSDKFactory.getMBridgeSDK().getDoNotTrackStatus());
        assertEquals(Boolean.FALSE, VunglePrivacySettings.getCCPAStatus());
        assertEquals(Boolean.FALSE, new MetaData(activity).get("privacy.consent"));
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));
    }

    @Test
    public void privacyOptionsAreRequiredOnlyWhereGdprApplies() {
        Locale.setDefault(Locale.FRANCE);
        assertTrue(LDJniHelper.isPrivacyOptionsRequired());
        Locale.setDefault(Locale.US);
        assertFalse(LDJniHelper.isPrivacyOptionsRequired());
        // Where the options are not required, asking to show them shows nothing.
        LDJniHelper.showPrivacyOptionsForm();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyOptionsFormIsShownOnceAtATimeAndItsAnswerPushed() throws Exception {
        Locale.setDefault(Locale.ITALY);
        LDJniHelper.showPrivacyOptionsForm();
        // The second call, made while the first form is still open, adds no dialog.
        LDJniHelper.showPrivacyOptionsForm();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        answer((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(ConsentManager.GDPR_STATUS_DENIED, ConsentManager.getInstance().getCurrentGdprStatus());
        // The networks are told of the refusal.
        assertEquals(Boolean.FALSE, VunglePrivacySettings.getGDPRStatus());
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));
        assertEquals(0, MBridgeSDKFactory.getMBridgeSDK().getConsentStatus());
        assertEquals(Boolean.FALSE, new MetaData(activity).get("gdpr.consent"));

        // Once answered, the form can be opened again.
        LDJniHelper.showPrivacyOptionsForm();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aPrivacyOptionsFormThatCannotBeShownShowsTheFailureMessage() {
        Locale.setDefault(Locale.ITALY);
        // With the activity finished the form cannot be shown; the game is asked for the localized
        // failure text, which is shown as a toast, and the Vungle GDPR status stays unset.
        activity.finish();
        LDJniHelper.showPrivacyOptionsForm();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(received("getLocalizedString(PrivacySettings_Failed, Text/GameText.plist)"));
        assertEquals("PrivacySettings_Failed", ShadowToast.getTextOfLatestToast());
        assertNull(VunglePrivacySettings.getGDPRStatus());

        // A second failed attempt shows a second toast.
        LDJniHelper.showPrivacyOptionsForm();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
