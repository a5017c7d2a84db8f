/*
 * Nothing is asserted, so the run fails only on an exception. Ad answers come from posted work,
 * hence settle() after loading and again after showing.
 */
package com.belvirex.Solitaire;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start example, the README's start command: Android (Robolectric) launches Solitaire, then
 * this plays the native side for a few calls and prints what the screen showed and what reached
 * the game.
 */
public class StartExample extends GameTest {
    @Test
    public void start() throws Exception {
        // The game view is the first child of the content view, and its size is whatever the
        // layout gave it on the test screen.
        View gameView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("Launched: " + Solitaire.sharedInstance().getLocalClassName() + ", its game view "
                + gameView.getWidth() + "x" + gameView.getHeight() + " px");
        System.out.println("App: " + LDJniHelper.getAppName() + " " + LDJniHelper.getAppVersion()
                + " (" + LDJniHelper.getAppPackageName() + ")");

        LDJniHelper.showAlert("Welcome", "Ready for a new deal?", "Deal");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("Alert: " + shadowOf(alert).getTitle() + " / " + shadowOf(alert).getMessage());

        startAds();
        // Both unit ids have the ca-app-pub-DIGITS/DIGITS form that AdServer answers with an ad.
        LDJniHelper.showAdmobBannerAd(0, "ca-app-pub-1234567890123456/1000000001", false);
        LDJniHelper.prepareVideoAdmobAds(1, "ca-app-pub-1234567890123456/1000000005");
        settle();
        System.out.println("Banner showing: " + LDJniHelper.isDisplayingBannerAd());
        System.out.println("Video shown: " + LDJniHelper.showVideoAd());
        settle();
        System.out.println("Reached the game:");
        // Prints the calls ShadowLDJniHelper recorded for the game, in their stored order.
        for (String call : ShadowLDJniHelper.calls) {
            System.out.println("  " + call);
        }
    }
}
