/*
 * Turns an alarm broadcast into a visible notification whose title, text and id come from the
 * intent extras that Solitaire.scheduleLocalNotification filled in. Tapping the notification opens
 * the game activity and removes the notification.
 */
package com.belvirex.Solitaire;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the local notification that Solitaire.scheduleLocalNotification set an alarm for. A tap
 * opens the game.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    /**
     * Extra keys shared with the scheduling code in Solitaire, which must use the same names.
     */
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_MESSAGE = "message";
    static final String EXTRA_ID = "id";
    private static final String CHANNEL_ID = "local_notifications";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Notification channels exist from Android O on. Creating an existing channel again leaves
        // it in place, so calling this on every alarm is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent launch = new Intent(context, Solitaire.class);
        // Request code 0 and the same intent make every notification reuse one PendingIntent that
        // simply launches the activity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE);
        Notification notification = builder
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                .setContentText(intent.getStringExtra(EXTRA_MESSAGE))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // The scheduled request code is used as the notification id, so separate alarms post
        // separate notifications; a missing id falls back to 0.
        manager.notify(intent.getIntExtra(EXTRA_ID, 0), notification);
    }
}
