/*
 * Hosts the media session and shows the current showing queue as a flat browse tree. Transport
 * commands reach SessionCallback, which reads the current song from PlaybackQueue, publishes its
 * metadata on the session and hands it to LocalPlayer. The player reports state changes back
 * through PlayerListener, which mirrors them on the session and moves the service into or out of
 * the foreground. Notifications are built on an io thread and then posted, or passed to
 * startForeground, on the main thread, always under id 123. A favorite can be toggled by a session
 * custom action or by a broadcast.
 */
package com.sysazo.ez.sound.booster.music.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.FavoriteManager;
import com.LocalPlayer;
import com.NotificationBuilder;
import com.PlaybackQueue;
import com.Playlist;
import com.ShowingQueue;
import com.Song;
import com.SongQuery;
import com.sysazo.ez.sound.booster.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MusicService extends MediaBrowserServiceCompat {
    private LocalPlayer playbackManager;
    private SessionCallback callback;
    private MediaSessionCompat mediaSession;
    private NotificationBuilder notificationBuilder;
    /**
     * The last state saved when playback reached PLAYING. onStartCommand reuses it to rebuild the
     * notification.
     */
    private PlaybackStateCompat playbackState;
    /**
     * Set when startForegroundWith first starts the service and cleared by stopForegroundService.
     * onCustomAction reads it to choose between replaying and only preparing.
     */
    private boolean isForeground;

    public MusicService() {
    }

    @Override
    public final BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets this same root with no extras, whatever its package or uid.
        return new BrowserRoot("com.sysazo.ez.sound.booster.main.music.service.root", null);
    }

    @Override
    public final void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // parentId is not read, so any parent id returns the whole ShowingQueue.
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        List<Song> songs = ShowingQueue.getQueue();
        for (Song song : songs) {
            MediaMetadataCompat metadataCompat = song.toMediaMetadata();
            // Each item is marked playable rather than browsable, so the browse tree is a
            // flat list of the current queue.
            MediaBrowserCompat.MediaItem mediaItem = new MediaBrowserCompat.MediaItem(metadataCompat.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
            mediaItems.add(mediaItem);
        }
        result.sendResult(mediaItems);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The random UUID suffix gives each creation of the service its own session tag.
        mediaSession = new MediaSessionCompat(this, "MediaSession" + UUID.randomUUID());
        callback = new MusicService.SessionCallback();
        mediaSession.setCallback(callback);
        // These flags route media buttons, transport controls and queue commands to the callback.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS | MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS);
        // register the session token with the browser service
        MediaSessionCompat.Token sessionToken = mediaSession.getSessionToken();
        setSessionToken(sessionToken);

        notificationBuilder = new NotificationBuilder(this);
        // The listener lets LocalPlayer report state changes back into this service.
        playbackManager = new LocalPlayer(this, new MusicService.PlayerListener());

        // Broadcasts with this action toggle the favorite state of the current song. The receiver
        // is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_TOGGLE_FAVORITE");
        registerReceiver(favoriteReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(this.favoriteReceiver);
        // The session is released only after playback is stopped, so it is still live while the
        // player shuts down.
        playbackManager.stopPlayback();
        mediaSession.release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Media buttons (notification, headset, end of song) arrive as start intents.
        MediaButtonReceiver.handleIntent(mediaSession, intent);
        // Foreground must be entered promptly after a start command; this uses the last saved
        // playbackState, which can still be null before any playback. With no song loaded yet
        // (started by a media button) the playback that follows enters it.
        if (playbackManager.metadata != null) {
            Notification notification = notificationBuilder.getNotification(playbackManager.metadata, playbackState, getSessionToken());
            // Id 123 is shared with every other notify and startForeground call, so each one
            // replaces the same notification.
            startForeground(123, notification);
        }
        // If the system kills the service, it restarts it and redelivers the last intent.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Swiping the app out of recents stops the service.
        stopSelf();
    }

    public final class PlayerListener {
        private final PlayerListener.ForegroundNotifier foregroundNotifier = new PlayerListener.ForegroundNotifier();

        PlayerListener() {
        }

        public final void onPlaybackStateChange(PlaybackStateCompat state) {
            // The session is updated before any foreground change, so controllers see every state.
            // States not listed below, such as buffering or none, only reach the session.
            MusicService.this.mediaSession.setPlaybackState(state);
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_STOPPED://停止
                    foregroundNotifier.stopForegroundService();
                    break;
                case PlaybackStateCompat.STATE_PAUSED://暂停
                case PlaybackStateCompat.STATE_ERROR:
                    // stopForeground(false) keeps the notification visible but lets the user
                    // dismiss it, and the notification is then refreshed to show the paused or
                    // error state.
                    MusicService.this.stopForeground(false);
                    foregroundNotifier.updateNotification(state);
                    break;
                case PlaybackStateCompat.STATE_PLAYING:
                    foregroundNotifier.moveServiceToStartedState(state);
                    break;
            }

        }

        final class ForegroundNotifier {
            @SuppressLint("CheckResult")
            private void moveServiceToStartedState(final PlaybackStateCompat state) {
                //  将服务转入开始运行状态
                if (MusicService.this.playbackManager.metadata != null) {
                    // Builds the notification on the io thread and enters the foreground on the
                    // main thread. The subscription is not kept, so it cannot be cancelled. With
                    // no metadata loaded, nothing happens.
                    Observable.create((ObservableOnSubscribe<Notification>) emitter -> this.saveStateAndEmitNotification(state, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(notification -> this.startForegroundWith(notification));
                }
            }

            private void saveStateAndEmitNotification(PlaybackStateCompat state, ObservableEmitter<Notification> emitter) throws Exception {
                // Stored here so that a later onStartCommand can rebuild the same notification.
                MusicService.this.playbackState = state;
                emitter.onNext(MusicService.this.notificationBuilder.getNotification(MusicService.this.playbackManager.metadata, state, MusicService.this.getSessionToken()));
            }

            @SuppressLint("CheckResult")
            private void updateNotification(PlaybackStateCompat state) {
                if (MusicService.this.playbackManager.metadata != null) {
                    Observable.create((ObservableOnSubscribe<Notification>) emitter -> this.emitNotification(state, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(notification -> this.postNotification(notification));
                }
            }

            private void emitNotification(PlaybackStateCompat state, ObservableEmitter<Notification> emitter) throws Exception {
                emitter.onNext(MusicService.this.notificationBuilder.getNotification(MusicService.this.playbackManager.metadata, state, MusicService.this.getSessionToken()));
            }

            private void postNotification(Notification notification) throws Exception {
                MusicService.this.notificationBuilder.notificationManager.notify(123, notification);
            }

            private void startForegroundWith(Notification notification) throws Exception {
                // The first time, the service starts itself as a started service, which also
                // triggers onStartCommand, and then marks itself foreground. Later calls only
                // replace the foreground notification.
                if (!MusicService.this.isForeground) {
                    ContextCompat.startForegroundService(MusicService.this, new Intent(MusicService.this, MusicService.class));
                    MusicService.this.isForeground = true;
                }

                MusicService.this.startForeground(123, notification);
            }

            final void stopForegroundService() {
                // stopForeground(true) removes the notification. Resetting the flag means the next
                // PLAYING state starts the service again.
                MusicService.this.stopForeground(true);
                MusicService.this.stopSelf();
                MusicService.this.isForeground = false;
            }
        }

        public final void onPlayError() {
            Toast.makeText(MusicService.this, R.string.toast_cannot_play_song, Toast.LENGTH_SHORT).show();
        }
    }

    public final class SessionCallback extends MediaSessionCompat.Callback {
        /**
         * Set by onPrepare from the queue's current song, and null when the queue has none.
         */
        private MediaMetadataCompat currentMetadata;

        public SessionCallback() {
        }

        /**
         * Controllers may send queue edits because queue commands are enabled, but these edits
         * change nothing.
         */
        @Override
        public final void onAddQueueItem(MediaDescriptionCompat description) {
        }

        @Override
        public final void onRemoveQueueItem(MediaDescriptionCompat description) {
        }

        @Override
        public final void onCustomAction(String action, Bundle extras) {
            super.onCustomAction(action, extras);
            if (TextUtils.equals(action, "ACTION_TOGGLE_FAVORITE")) {
                // A missing song id falls back to "-1".
                toggleFavorite(extras.getString("KEY_SONG_ID", "-1"));
            } else if (TextUtils.equals(action, "ACTION_REPREPARE_MEDIA")) {
                // In the foreground, the current queue song is reloaded and the previous
                // play/pause state is kept. For example, if the player is paused and the queue now
                // points at song B, onPlay loads B and onPause pauses it again.
                if (isForeground) {
                    boolean isPlaying = MusicService.this.playbackManager.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING;

                    onPlay();
                    if (!isPlaying) {
                        onPause();
                    }
                } else {
                    onPrepare();
                    // Outside the foreground only metadata is refreshed and the player state is
                    // set to STATE_NONE with no playback.
                    MusicService.this.playbackManager.setState(PlaybackStateCompat.STATE_NONE);
                }

            }
        }

        @SuppressLint("CheckResult")
        private void toggleFavorite(String songId) {
            // Toggles the song, tells listeners through a one-song event with the favorite
            // playlist, and then rebuilds the notification using the player's current state.
            Song song = SongQuery.getSong(MusicService.this, songId);
            FavoriteManager.toggleSong(MusicService.this, song);
            LiveEventBus.get("TOGGLE_SONGS_IN_PLAYLIST")
                    .post(new Pair<>(Playlist.getFavoritePlaylist(MusicService.this), Collections.singletonList(song)));
            if (MusicService.this.playbackManager.metadata != null) {
                Observable.create((ObservableOnSubscribe<Notification>) (emitter -> this.emitCurrentNotification(emitter))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(notification -> this.showNotification(notification));
            }
        }

        private void emitCurrentNotification(ObservableEmitter<Notification> emitter) throws Exception {
            emitter.onNext(MusicService.this.notificationBuilder.getNotification(MusicService.this.playbackManager.metadata, MusicService.this.playbackManager.getPlaybackState(), MusicService.this.getSessionToken()));
        }

        private void showNotification(Notification notification) throws Exception {
            MusicService.this.notificationBuilder.notificationManager.notify(123, notification);
        }

        @Override
        public final void onPlay() {
            // onPrepare reloads the metadata from the queue. If the queue has no current song,
            // playback is stopped instead of started.
            this.onPrepare();
            if (this.currentMetadata != null) {
                MusicService.this.playbackManager.setSource(this.currentMetadata);
            } else {
                this.onStop();
            }

        }

        @Override
        public final void onSkipToNext() {
            // The queue pointer moves first, then onPlay loads and plays whatever song is now
            // current.
            PlaybackQueue.moveToNext();
            this.currentMetadata = null;
            this.onPlay();
        }

        @Override
        public final void onSkipToPrevious() {
            PlaybackQueue.moveToPrevious();
            this.currentMetadata = null;
            this.onPlay();
        }

        @Override
        public final void onSeekTo(long pos) {
            LocalPlayer player = MusicService.this.playbackManager;
            // Nothing happens until LocalPlayer holds a MediaPlayer. While paused, the target
            // position is also stored in seekPosition. setState re-sends the unchanged state after
            // the seek.
            if (player.mediaPlayer != null) {
                // keep the position while paused so it is used when playback resumes
                if (!player.mediaPlayer.isPlaying()) {
                    player.seekPosition = (int) pos;
                }
                player.mediaPlayer.seekTo((int) pos);
                player.setState(player.state);
            }
        }

        @Override
        public final void onPause() {
            MusicService.this.playbackManager.pausePlayback();
        }

        @Override
        public final void onStop() {
            MusicService.this.playbackManager.stopPlayback();
            // The session goes inactive here, and onPrepare makes it active again on the next play
            // or prepare.
            MusicService.this.mediaSession.setActive(false);
        }

        @Override
        public final void onPrepare() {
            Song song = PlaybackQueue.getCurrentSong();
            // With no current song, null metadata is set on the session.
            this.currentMetadata = song == null ? null : song.toMediaMetadata();
            MusicService.this.mediaSession.setMetadata(this.currentMetadata);
            if (!MusicService.this.mediaSession.isActive()) {
                MusicService.this.mediaSession.setActive(true);
            }

        }
    }

    /**
     * Toggles the favorite of the queue's current song, and does nothing when there is no current
     * song. This field is initialised with the instance, before onCreate registers it.
     */
    private BroadcastReceiver favoriteReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("ACTION_TOGGLE_FAVORITE".equals(intent.getAction())) {
                Song song = PlaybackQueue.getCurrentSong();
                if (song != null) {
                    MusicService.this.callback.toggleFavorite(song.id);
                }
            }
        }
    };
}
