/*
 * Drives the Solitaire activity through LDJniHelper and DeviceDisplayUtil, the calls the game's
 * native side makes. Each result is checked on Robolectric's shadows: dialogs, started intents,
 * toasts, alarms, notifications, the package manager and the media scanner. Answers sent back to
 * the game are checked with received(). Dialog tests click a button and idle the main looper
 * before looking. Several tests set static state directly before asking the question that depends
 * on it: the default Locale, the Build model and brand, ShadowLDJniHelper.currentLanguage, and
 * DeviceDisplayUtil's caches and inset.
 */
package com.belvirex.Solitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

public class SolitaireTest extends GameTest {
    /**
     * Has the ca-app-pub-DIGITS/DIGITS form, so AdServer answers a load for it with an ad instead
     * of an error.
     */
    private static final String BANNER_ID = "ca-app-pub-1234567890123456/1000000001";

    /**
     * Robolectric hands back each started intent once, in start order, and null when none is left,
     * so every call consumes one.
     */
    private Intent nextStartedActivity() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Fails unless the intent is an ACTION_VIEW, then gives its data URI for comparing as text.
     */
    private static Uri viewed(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    private void clickButton(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        // Clicks can post their work, such as the dismissal and the callback to the game, so the
        // main looper is run dry before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startSetsTheInstanceStartsRemoteConfigAndPausesTheBannerWithTheActivity() throws Exception {
        assertSame(activity, Solitaire.sharedInstance());
        assertFalse(activity.isLowDevice);
        assertNotNull(LDFirebaseHelper.getFirebaseAnalytics());
        // 5 is the remote-config default, readable here because the activity's start has already
        // set remote config up.
        assertEquals(5, LDFirebaseHelper.getIntFirebaseRemoteConfig("TaiChi_Top10Percent"));

        startAds();
        LDJniHelper.showAdmobBannerAd(0, BANNER_ID, false);
        settle();
        // The banner is taken as the first child of the container with id 1000.
        AdView banner = (AdView) ((ViewGroup) activity.findViewById(1000)).getChildAt(0);
        // Pausing and resuming the activity pauses and resumes the banner along with it.
        controller.pause();
        assertTrue(banner.isPaused());
        controller.resume();
        assertFalse(banner.isPaused());
        assertTrue(LDJniHelper.isDisplayingBannerAd());
        // After the full teardown, no banner is reported as displayed.
        controller.pause().stop().destroy();
        assertFalse(LDJniHelper.isDisplayingBannerAd());
    }

    private void setTotalMemoryMb(long megabytes) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // totalMem is in bytes, and 1048576 is one MiB, so 2048 gives 2147483648.
        memoryInfo.totalMem = megabytes * 1048576L;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
    }

    @Test
    public void aLowEndDeviceIsFlaggedAtStart() {
        setTotalMemoryMb(2048);
        // Both caches are reset to -1 so the new activity decides again from the 2048 MB just set,
        // instead of reusing an answer worked out earlier.
        DeviceDisplayUtil.lowEndCpuCache = -1;
        DeviceDisplayUtil.totalMemoryMbCache = -1;
        // A second activity is built because isLowDevice is set during start, and the test's own
        // activity started before the memory was changed.
        Solitaire second = org.robolectric.Robolectric.buildActivity(Solitaire.class).setup().get();
        assertTrue(second.isLowDevice);
    }

    @Test
    public void appFactsComeFromTheManifest() {
        assertEquals("Solitaire", LDJniHelper.getAppName());
        assertEquals("1.0", LDJniHelper.getAppVersion());
        assertEquals("com.belvirex.Solitaire", LDJniHelper.getAppPackageName());
        assertEquals(21, LDJniHelper.getChannel());
    }

    @Test
    public void exitFinishesTheActivity() {
        LDJniHelper.gameExit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alertShowsTitleMessageAndOneClosingButton() {
        // The three strings become the title, the message and the label of the single positive
        // button; clicking that button closes the dialog.
        LDJniHelper.showAlert("Well done", "You won the game", "OK");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Well done", shadowOf(dialog).getTitle().toString());
        assertEquals("You won the game", shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        clickButton(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ratePromptTellsTheGameWhichButtonAndRateOpensTheStorePage() {
        LDJniHelper.showAlertRate("Do you like it?", "Rate now", "Later");
        Dialog later = ShadowDialog.getLatestDialog();
        // The title is the app name, not the first argument.
        assertEquals("Solitaire", shadowOf((AlertDialog) later).getTitle().toString());
        // Here the positive button is the later choice and the negative one rates. So this click
        // sends didPressRateLaterButton() and starts no intent, while the second prompt's negative
        // click sends didPressRateButton() and a market URL for this package.
        clickButton(later, DialogInterface.BUTTON_POSITIVE);
        assertTrue(received("didPressRateLaterButton()"));
        assertNull(nextStartedActivity());

        LDJniHelper.showAlertRate("Do you like it?", "Rate now", "Later");
        clickButton(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(received("didPressRateButton()"));
        assertEquals("market://details?id=com.belvirex.Solitaire", viewed(nextStartedActivity()).toString());
    }

    @Test
    public void waitingScreenIsShownThenDismissed() {
        // Dismissing before anything is shown must pass without error.
        LDJniHelper.dismissWaitingScreen();
        LDJniHelper.showWaitingScreen("Loading...");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The waiting screen is a ProgressDialog, and the next dismiss hides that same dialog.
        assertTrue(dialog instanceof ProgressDialog);
        assertTrue(dialog.isShowing());
        LDJniHelper.dismissWaitingScreen();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void linksOpenTheirAddresses() {
        // Each link call starts one ACTION_VIEW intent, taken in turn below. The rate page uses
        // this app's package, and the last three pages come from string resources.
        LDJniHelper.openUrl("https://www.example.com/news");
        assertEquals("https://www.example.com/news", viewed(nextStartedActivity()).toString());
        LDJniHelper.openRateUrl();
        assertEquals("market://details?id=com.belvirex.Solitaire", viewed(nextStartedActivity()).toString());
        LDJniHelper.openAppStore("com.example.othergame");
        assertEquals("market://details?id=com.example.othergame", viewed(nextStartedActivity()).toString());
        LDJniHelper.showMoreGamesPage();
        assertEquals(activity.getString(R.string.more_games_url), viewed(nextStartedActivity()).toString());
        LDJniHelper.openGDPRPrivacyPolicyUrl();
        assertEquals(activity.getString(R.string.privacy_policy_url), viewed(nextStartedActivity()).toString());
        LDJniHelper.openGDPRTermsOfServicesUrl();
        assertEquals(activity.getString(R.string.terms_of_service_url), viewed(nextStartedActivity()).toString());
    }

    @Test
    public void storePageFallsBackToTheWebWithoutAStoreApp() {
        String web = "https://play.google.com/store/apps/details?id=com.example.othergame";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);

        LDJniHelper.openAppStore("com.example.othergame");
        assertEquals(web, viewed(nextStartedActivity()).toString());
    }

    @Test
    public void supportMailIsAddressedOrItsFailureShown() {
        LDJniHelper.openSupportMail("help@example.com", "Feedback", "No mail app", "Hello");
        Intent mail = nextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address goes in as a one-element EXTRA_EMAIL array, the second argument as subject
        // and the fourth as body. The third argument is used only when sending fails.
        assertEquals("help@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));

        // With checkActivities on and no mail app registered, the SENDTO start fails and the third
        // argument is shown as a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        LDJniHelper.openSupportMail("help@example.com", "Feedback", "No mail app", "Hello");
        assertEquals("No mail app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedImageReachesTheGalleryAndTheGameAndAFailedSaveIsShown() throws Exception {
        // The album folder must already exist as a directory when its path is asked for.
        File folder = new File(LDJniHelper.getImageAlbumFolderPath());
        assertTrue(folder.isDirectory());
        String image = new File(folder, "win.png").getAbsolutePath();
        // Reporting a saved image hands its path to the media scanner and, after settling, sends
        // didSaveImageToAlbum() to the game.
        LDJniHelper.didSaveImageToAlbum(image);
        settle();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(image));
        assertTrue(received("didSaveImageToAlbum()"));

        // A failed save shows the given reason as a toast.
        LDJniHelper.saveImageToAlbumFailed("Storage is full");
        assertEquals("Storage is full", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filesAreCopiedAndDeleted() throws Exception {
        File input = new File(activity.getFilesDir(), "save.dat");
        File output = new File(activity.getFilesDir(), "copy.dat");
        // An archive's bytes need not be text: each is copied as it is.
        byte[] archive = {'b', 'p', 'l', 'i', 's', 't', 0, (byte) 0x89, (byte) 0xC3, (byte) 0xFF, 0x28};
        Files.write(input.toPath(), archive);

        assertTrue(LDJniHelper.keyedArchiverCopyFile(input.getPath(), output.getPath()));
        assertArrayEquals(archive, Files.readAllBytes(output.toPath()));
        // A missing input file and a directory given as input both make the copy report false.
        assertFalse(LDJniHelper.keyedArchiverCopyFile(new File(activity.getFilesDir(), "none.dat").getPath(), output.getPath()));
        assertFalse(LDJniHelper.keyedArchiverCopyFile(activity.getFilesDir().getPath(), output.getPath()));

        // deleteFile removes the copy written above.
        LDJniHelper.deleteFile(output.getPath());
        assertFalse(output.exists());
    }

    @Test
    public void notificationsAreScheduledFiredAndAllCancelled() {
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        long now = SystemClock.elapsedRealtime();
        // Scheduled out of order, 3600 s and then 60 s, so the next alarm must be the 60 s one.
        LDJniHelper.scheduleLocalNotification(3600, "Your daily deal is ready");
        LDJniHelper.scheduleLocalNotification(60, "Come back and play");
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(2, alarms.size());
        ShadowAlarmManager.ScheduledAlarm first = shadowOf(alarmManager).peekNextScheduledAlarm();
        // The delay is in seconds, counted from elapsedRealtime: 60 s is now + 60000 ms.
        assertEquals(now + 60000, first.getTriggerAtMs());

        // Firing the alarm posts work, so the looper is idled before the notifications are read.
        shadowOf(alarmManager).fireAlarm(first);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, shown.size());
        // The notification's title is the app name, and its text is the scheduled message.
        assertEquals("Solitaire", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("Come back and play", shadowOf(shown.get(0)).getContentText().toString());

        // One cancel clears both the remaining alarm and the notification already shown.
        LDJniHelper.cancelAllLocalNotifications();
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }

    @Test
    public void installedAppCheckAsksThePackageManager() {
        // The app's own package counts as installed; another package counts only once the package
        // manager has it.
        assertTrue(LDJniHelper.isInstalledApp("com.belvirex.Solitaire"));
        assertFalse(LDJniHelper.isInstalledApp("com.example.othergame"));
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.othergame";
        shadowOf(activity.getPackageManager()).installPackage(other);
        assertTrue(LDJniHelper.isInstalledApp("com.example.othergame"));
    }

    @Test
    public void localeAnswersFollowTheRegionAndLanguage() {
        Locale.setDefault(new Locale("pt", "BR"));
        // pt-BR gives 4, while pt-PT and a language-only locale give 1, so the region decides
        // rather than the language alone.
        assertEquals(4, LDJniHelper.getCountryCode());
        Locale.setDefault(new Locale("pt", "PT"));
        assertEquals(1, LDJniHelper.getCountryCode());
        Locale.setDefault(new Locale("en"));
        assertEquals(1, LDJniHelper.getCountryCode());

        Locale.setDefault(new Locale("zh", "TW"));
        // Taiwan and Hong Kong count as traditional Chinese; mainland China does not.
        assertTrue(LDJniHelper.isTraditionalChineseLanguage());
        Locale.setDefault(new Locale("zh", "HK"));
        assertTrue(LDJniHelper.isTraditionalChineseLanguage());
        Locale.setDefault(new Locale("zh", "CN"));
        assertFalse(LDJniHelper.isTraditionalChineseLanguage());

        // isChinese follows the shadow's currentLanguage: 2 gives true and 1 gives false.
        ShadowLDJniHelper.currentLanguage = 2;
        assertTrue(LDJniHelper.isChinese());
        ShadowLDJniHelper.currentLanguage = 1;
        assertFalse(LDJniHelper.isChinese());

        // Indonesia is excluded from the rate invitation; the US is not.
        Locale.setDefault(new Locale("in", "ID"));
        assertFalse(LDJniHelper.isInitiativeInviteRateUs());
        Locale.setDefault(Locale.US);
        assertTrue(LDJniHelper.isInitiativeInviteRateUs());
    }

    @Test
    public void gdprCountriesAreTheEuMembersOnly() {
        Locale.setDefault(Locale.GERMANY);
        // Germany and Croatia count, while Norway and the UK do not. German with no region gives
        // false, so only the country decides.
        assertTrue(LDJniHelper.isGDPRCountry());
        Locale.setDefault(new Locale("hr", "HR"));
        assertTrue(LDJniHelper.isGDPRCountry());
        Locale.setDefault(new Locale("nb", "NO"));
        assertFalse(LDJniHelper.isGDPRCountry());
        Locale.setDefault(Locale.UK);
        assertFalse(LDJniHelper.isGDPRCountry());
        Locale.setDefault(Locale.GERMAN);
        assertFalse(LDJniHelper.isGDPRCountry());
    }

    @Test
    public void notchAndUsableHeightComeFromTheScreen() {
        // With no inset set, the notch height is 0; after that it reports safeTopInset as set.
        assertEquals(0, LDJniHelper.getAndroidPNotchHeight());
        DeviceDisplayUtil.safeTopInset = 32;
        assertEquals(32, LDJniHelper.getAndroidPNotchHeight());

        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        // The usable height matches the display's real height, which includes the system bars.
        assertEquals(real.heightPixels, DeviceDisplayUtil.getUsableScreenHeight());
    }

    @Test
    public void lowEndIsDecidedOnceFromMemory() {
        setTotalMemoryMb(3072);
        DeviceDisplayUtil.lowEndCpuCache = -1;
        // 3072 MB is not low-end, 2048 MB was low-end in the start test, and 2500 MB is low-end
        // once the cache is reset.
        assertFalse(DeviceDisplayUtil.isLowEndCpu());

        setTotalMemoryMb(2500);
        // The cache still holds the 3072 MB answer, so lowering the memory changes nothing: the
        // decision is made once.
        assertFalse(DeviceDisplayUtil.isLowEndCpu());
        DeviceDisplayUtil.lowEndCpuCache = -1;
        assertTrue(DeviceDisplayUtil.isLowEndCpu());
    }

    @Test
    public void modelBlockListsAndSoundEffectsFollowTheDevice() {
        // A model padded with spaces still matches the first block list. SM-G973F is only in the
        // second list, and an unlisted model passes the first.
        ShadowBuild.setModel(" x55 ");
        assertFalse(DeviceDisplayUtil.isModelNotInBlockList());
        assertTrue(DeviceDisplayUtil.isModelNotInSecondBlockList());
        ShadowBuild.setModel("SM-G973F");
        assertTrue(DeviceDisplayUtil.isModelNotInBlockList());
        assertFalse(DeviceDisplayUtil.isModelNotInSecondBlockList());
        ShadowBuild.setModel("Pixel 8");
        assertTrue(DeviceDisplayUtil.isModelNotInBlockList());

        // The brand "Motorola ", with a capital and a trailing space, turns sound effects off,
        // while samsung keeps them on.
        ShadowBuild.setBrand("Motorola ");
        assertFalse(LDJniHelper.checkSoundEffectAvailable());
        ShadowBuild.setBrand("samsung");
        assertTrue(LDJniHelper.checkSoundEffectAvailable());
    }
}
