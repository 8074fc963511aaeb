/*
 * Builds the boost notification on one low-importance channel, then posts it or cancels it under
 * the fixed id. On Android 8 and later the channel is created first if it does not exist yet.
 * createNotification returns the notification without posting it, while showNotification and
 * removeNotification update or clear that same single entry.
 */
package com;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.main.ui.activity.MainActivity;

/**
 * The ongoing boost notification ("Boost: N%"), id 23555, the id BoostVolumeService runs in the
 * foreground with, so each new text replaces the shown one.
 */
public final class NotificationHelper {
    public static final int NOTIFICATION_ID = 23555;
    /**
     * Keep this id fixed: the system keeps a channel once it is created, so a new id would add a
     * second channel beside the old one.
     */
    private static final String CHANNEL_ID = "com.sysazo.ez.sound.booster.main.service.boost.channel";

    private NotificationHelper() {
    }

    /**
     * Builds the notification without posting it; a tap opens MainActivity.
     */
    public static Notification createNotification(Context context, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. The lookup stops repeated calls from creating the
        // channel again, and the channel is named with the app name string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null
                && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 together with FLAG_UPDATE_CURRENT makes every call reuse one
        // PendingIntent. FLAG_IMMUTABLE is required when targeting Android 12 or later.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // setOnlyAlertOnce keeps later text updates from alerting again, and setOngoing stops the
        // user from swiping the notification away.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_state_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }

    /**
     * Builds the notification and posts it under NOTIFICATION_ID.
     */
    public static void showNotification(Context context, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, createNotification(context, title, text));
        }
    }

    public static void removeNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Cancels by id only, so it removes whichever notification was last posted under
            // NOTIFICATION_ID.
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
