/*
 * Builds the media playback notification. The constructor prepares the action buttons and
 * PendingIntents once and clears the app's posted notifications; getNotification then assembles a
 * notification from the current metadata, playback state and session token on each call. Transport
 * and close buttons send media-button intents through MediaButtonReceiver, the volume button opens
 * MainActivity, and tapping the notification opens PlayingCardActivity. Album art is loaded
 * synchronously with Glide, with a bundled icon as the fallback.
 */
package com;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.main.ui.activity.MainActivity;
import com.sysazo.ez.sound.booster.music.ui.activity.PlayingCardActivity;

import java.util.Locale;

public final class NotificationBuilder {

  /**
   * Channel id shared by the channel created on Android O and later and by every notification
   * built here.
   */
  private static final String CHANNEL_ID = "com.sysazo.ez.sound.booster.main.service.notification.channel";
  /**
   * The ACTION_ strings serve as the titles of the notification actions, and
   * ACTION_TOGGLE_FAVORITE is also the action of the favorite broadcast intent.
   */
  public static final String ACTION_TOGGLE_FAVORITE = "ACTION_TOGGLE_FAVORITE";
  public static final String ACTION_VOLUME = "ACTION_VOLUME";
  public static final String ACTION_SKIP_TO_NEXT = "ACTION_SKIP_TO_NEXT";
  public static final String ACTION_SKIP_TO_PREVIOUS = "ACTION_SKIP_TO_PREVIOUS";
  public static final String ACTION_PAUSE = "ACTION_PAUSE";
  public static final String ACTION_PLAY = "ACTION_PLAY";
  public static final String ACTION_QUIT = "ACTION_QUIT";

  private final Context context;

  public final NotificationManager notificationManager;

  private final NotificationCompat.Action playAction;
  private final NotificationCompat.Action pauseAction;
  private final NotificationCompat.Action previousAction;
  private final NotificationCompat.Action nextAction;
  private final NotificationCompat.Action unfavoriteAction;
  private final NotificationCompat.Action favoriteAction;
  private final NotificationCompat.Action volumeAction;
  private final NotificationCompat.Action closeAction;
  private final PendingIntent contentIntent;

  public NotificationBuilder(Context context) {
    this.context = context;

    notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

    // Each transport action wraps a media-button PendingIntent, so a tap reaches the session as
    // the matching PlaybackStateCompat action.
    playAction = new NotificationCompat.Action(R.drawable.ic_notification_play,
        ACTION_PLAY, MediaButtonReceiver.buildMediaButtonPendingIntent(this.context, PlaybackStateCompat.ACTION_PLAY));

    pauseAction = new NotificationCompat.Action(R.drawable.ic_notification_pause,
        ACTION_PAUSE, MediaButtonReceiver.buildMediaButtonPendingIntent(this.context, PlaybackStateCompat.ACTION_PAUSE));

    previousAction = new NotificationCompat.Action(R.drawable.ic_notification_previous,
        ACTION_SKIP_TO_PREVIOUS, MediaButtonReceiver.buildMediaButtonPendingIntent(this.context, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS));

    nextAction = new NotificationCompat.Action(R.drawable.ic_notification_next,
        ACTION_SKIP_TO_NEXT, MediaButtonReceiver.buildMediaButtonPendingIntent(this.context, PlaybackStateCompat.ACTION_SKIP_TO_NEXT));
    //favorite.
    PendingIntent favoriteToggleIntent = PendingIntent.getBroadcast(this.context, 0,
                                         new Intent(ACTION_TOGGLE_FAVORITE), 0);
    unfavoriteAction = new NotificationCompat.Action(R.drawable.ic_notification_unfavorite,
        ACTION_TOGGLE_FAVORITE, favoriteToggleIntent);

    favoriteAction = new NotificationCompat.Action(R.drawable.ic_notification_favorite,
        ACTION_TOGGLE_FAVORITE, favoriteToggleIntent);


    //volume.
    Intent volumeIntent = new Intent(this.context, MainActivity.class);
    int reqCode = 2000;
    // Request codes 2000 and 2001 keep the two activity PendingIntents distinct, and
    // FLAG_UPDATE_CURRENT refreshes an existing matching one instead of creating another.
    PendingIntent volumeToggleIntent = PendingIntent.getActivity(this.context, reqCode, volumeIntent,
                                                                 PendingIntent.FLAG_UPDATE_CURRENT);
    volumeAction = new NotificationCompat.Action(R.drawable.ic_notification_volume,
        ACTION_VOLUME, volumeToggleIntent);

    //close
    closeAction = new NotificationCompat.Action(R.drawable.ic_notification_close,
        ACTION_QUIT, MediaButtonReceiver.buildMediaButtonPendingIntent(this.context, PlaybackStateCompat.ACTION_STOP));
    //content.

    Intent intent = new Intent(this.context, PlayingCardActivity.class);

    reqCode = 2001;
    contentIntent = PendingIntent.getActivity(this.context, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    // Removes every notification this app has currently posted, so none remains from before this
    // builder existed.
    notificationManager.cancelAll();
  }

  /**
   * Builds the playback notification for the given metadata and playback state.
   */
  public Notification getNotification(MediaMetadataCompat metadata,
                                      PlaybackStateCompat state, MediaSessionCompat.Token token) {
    MediaDescriptionCompat description = metadata != null
        ? metadata.getDescription()
        : null;


    // A notification channel is required for Android O and above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Creating a channel with an existing id does not reset its importance, so this runs on
      // every call. IMPORTANCE_LOW posts without sound.
      NotificationChannel channel = new NotificationChannel(
          CHANNEL_ID, "Music Notification", NotificationManager.IMPORTANCE_LOW);
      notificationManager.createNotificationChannel(channel);
    }

    // A null state counts as not playing, so the play button is shown.
    boolean isPlaying = state != null
        && state.getState() == PlaybackStateCompat.STATE_PLAYING;


    Bitmap bitmap;
    try {
      // A null metadata makes description null here; the exception lands in the default-icon
      // fallback, and the title lines below are left empty.
      final Song song = SongQuery.getSong(context, description.getMediaId());
      final AppRequestBuilder<Bitmap> request = ((AppRequestManager) Glide.with(context))
                                     .asBitmap()
                                     .load(song);
      // submit starts the load on Glide's threads, and get below waits for it, so this method
      // blocks until the art is decoded or the load fails.
      final FutureTarget<Bitmap> future = request.submit();
      // Load the album art synchronously; fall back to the default icon on failure.
      bitmap = future.get();
    } catch (Exception e) {
      bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_default_large_icon);
    }

    NotificationCompat.Builder notificationBuilder =
        new NotificationCompat.Builder(context, CHANNEL_ID);
    notificationBuilder.setSmallIcon(R.drawable.ic_state_icon);
    notificationBuilder.setContentIntent(contentIntent);
    notificationBuilder
            .setContentTitle(description == null ? null : description.getTitle())
            .setContentText(description == null ? null : description.getSubtitle())
            .setLargeIcon(bitmap); // album icon
    // Public visibility shows the full content on the lock screen.
    notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

    // The order fixes the indexes used by the compact view: 0 volume, 1 previous, 2 play or pause,
    // 3 next, 4 close.
    notificationBuilder
        .addAction(volumeAction)
        .addAction(previousAction)
        .addAction(isPlaying ? pauseAction : playAction)
        .addAction(nextAction)
        .addAction(closeAction);

    // The media style is skipped on Huawei devices running Android 5.x.
    boolean isHuawei;
    // isHuawei ends up true only on API 21 or 22, and only when the lowercased manufacturer string
    // contains huawei.
    isHuawei = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
    isHuawei = isHuawei && Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("huawei");

    if (!isHuawei) {
      final androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
      mediaStyle.setMediaSession(token);
      // Indexes 1, 2 and 3 show previous, play or pause, and next when the notification is
      // collapsed.
      mediaStyle.setShowActionsInCompactView(1, 2, 3);
      // Runs only below API 21, where the cancel button is hidden.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        mediaStyle.setShowCancelButton(false);
      }
      notificationBuilder.setStyle(mediaStyle);
    }


    return notificationBuilder.build();
  }
}
