package com.belvirex.Solitaire;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * The launcher activity. It owns the game thread, on which every call into the native side is
 * queued, and answers the bridge classes' calls on the UI thread.
 */
public class Solitaire extends Activity {
    private static Solitaire instance = null;

    /** Read by AdManager to delay ad start-up on low-end devices. */
    public boolean isLowDevice = false;

    // Stands in for the engine's GL thread, which is not part of this project.
    private HandlerThread gameThread;
    private Handler gameHandler;
    private ProgressDialog waitingDialog = null;

    // Pending notification alarms are kept by request code, so all of them can be cancelled.
    private static final String NOTIFICATION_PREFS = "local_notifications";
    private static final String NOTIFICATION_COUNT = "count";

    public static Solitaire sharedInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        gameThread = new HandlerThread("GameThread");
        gameThread.start();
        gameHandler = new Handler(gameThread.getLooper());

        // The engine's game view is not part of this project: a plain view fills the screen.
        View gameView = new View(this);
        gameView.setBackgroundColor(Color.rgb(0, 100, 0));
        setContentView(gameView);

        isLowDevice = DeviceDisplayUtil.isLowEndCpu();
        LDFirebaseHelper.initRemoteConfig();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().pauseBanner(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().resumeBanner(this);
    }

    @Override
    protected void onDestroy() {
        AdManager.getInstance().destroyAds(this);
        gameThread.quitSafely();
        super.onDestroy();
    }

    /** Queues the runnable, in order, on the game thread. */
    public void runOnGLThread(Runnable runnable) {
        gameHandler.post(runnable);
    }

    public String getAppName() {
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    public String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getPackageID() {
        return getPackageName();
    }

    public void gameExit() {
        finish();
    }

    public void showAlert(String title, String message, String hint) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(hint, null)
                .create()
                .show();
    }

    public void showWaitingScreen(String message) {
        dismissWaitingScreen();
        waitingDialog = new ProgressDialog(this);
        waitingDialog.setMessage(message);
        waitingDialog.setIndeterminate(true);
        waitingDialog.setCancelable(false);
        waitingDialog.show();
    }

    public void dismissWaitingScreen() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    public void openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
        }
    }

    public void openRateUrl() {
        openAppStore(getPackageName());
    }

    /**
     * Opens the store app on the app's page, or the store's web page where no store app answers.
     */
    public void openAppStore(String appId) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.store_app_url) + appId)));
        } catch (ActivityNotFoundException e) {
            openUrl(getString(R.string.store_web_url) + appId);
        }
    }

    public void openMoreGames() {
        openUrl(getString(R.string.more_games_url));
    }

    public void openGDPRPrivacyPolicyUrl() {
        openUrl(getString(R.string.privacy_policy_url));
    }

    public void openGDPRTermsOfServicesUrl() {
        openUrl(getString(R.string.terms_of_service_url));
    }

    public void openSupportMail(String email, String subject, String failureMessage, String bodyTemplate) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, bodyTemplate);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, failureMessage, Toast.LENGTH_LONG).show();
        }
    }

    /** A folder the app may write images into, created when missing. */
    public String getImageAlbumFolderPath() {
        File folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            folder = new File(getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    /** Has the gallery scan the saved image, then tells the game on the game thread. */
    public void didSaveImageToAlbum(String imagePath) {
        MediaScannerConnection.scanFile(this, new String[]{imagePath}, null, null);
        runOnGLThread(new Runnable() {
            public void run() {
                LDJniHelper.didSaveImageToAlbum();
            }
        });
    }

    public void saveImageToAlbumFailed(String reason) {
        Toast.makeText(this, reason, Toast.LENGTH_LONG).show();
    }

    public static boolean isInsatlledApp(String packageName) {
        try {
            sharedInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * triggerTime is in seconds from now: LDJniHelper leaves the unit to this method. Each call
     * sets an alarm of its own, so several notifications may be pending.
     */
    public void scheduleLocalNotification(double triggerTime, String message) {
        SharedPreferences prefs = getSharedPreferences(NOTIFICATION_PREFS, Context.MODE_PRIVATE);
        int requestCode = prefs.getInt(NOTIFICATION_COUNT, 0);
        prefs.edit().putInt(NOTIFICATION_COUNT, requestCode + 1).apply();

        Intent intent = new Intent(this, LocalNotificationReceiver.class);
        intent.putExtra(LocalNotificationReceiver.EXTRA_TITLE, getAppName());
        intent.putExtra(LocalNotificationReceiver.EXTRA_MESSAGE, message);
        intent.putExtra(LocalNotificationReceiver.EXTRA_ID, requestCode);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + (long) (triggerTime * 1000), pendingIntent);
    }

    public void cancelAllLocalNotifications() {
        SharedPreferences prefs = getSharedPreferences(NOTIFICATION_PREFS, Context.MODE_PRIVATE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        for (int requestCode = prefs.getInt(NOTIFICATION_COUNT, 0) - 1; requestCode >= 0; requestCode--) {
            Intent intent = new Intent(this, LocalNotificationReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, intent,
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            }
        }
        prefs.edit().putInt(NOTIFICATION_COUNT, 0).apply();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
