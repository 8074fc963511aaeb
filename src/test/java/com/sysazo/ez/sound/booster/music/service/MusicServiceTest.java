/*
 * Drives the playback service end to end: setUp puts two songs in the fake media store, makes them
 * the queue with Alpha current, binds the service and connects a MusicServiceClient whose listener
 * keeps the last playback state and title. Each test sends transport controls, notification
 * actions, audio focus changes or broadcasts, idles until the recorded state or notification
 * changes, then checks the state, the notification, the queue or the play-count database. The
 * JoinedMediaSession shadows are what let the client's controller reach the service's session
 * in-process.
 */
package com.sysazo.ez.sound.booster.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.MusicServiceClient;
import com.NotificationBuilder;
import com.PlayHistory;
import com.PlaybackQueue;
import com.ShowingQueue;
import com.Song;
import com.SongPlayCountDb;
import com.sysazo.ez.sound.booster.main.ui.activity.MainActivity;
import com.sysazo.ez.sound.booster.music.FakeMediaStore;
import com.sysazo.ez.sound.booster.music.ui.activity.PlayingCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioManager;

import java.time.Duration;
import java.util.Arrays;

/**
 * The playback service as the app's screens drive it through MusicServiceClient: playing, the
 * notification, media buttons, the end of a song, audio focus and the play history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JoinedMediaSession.Session.class, JoinedMediaSession.Controller.class, JoinedMediaSession.Transport.class})
public class MusicServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Song alpha;
    private Song bravo;
    private MusicService service;
    private MusicServiceClient client;
    // Last playback state delivered to the client's listener; null until the first callback.
    private PlaybackStateCompat state;
    // Title from the last metadata delivered; null when the metadata was null.
    private String title;

    @Before
    public void setUp() {
        FakeMediaStore.install();
        // Durations are chosen so songEndPlaysTheNextThenLoopsOne can idle just past them: 1000
        // for Alpha, 2000 for Bravo.
        alpha = PlaybackHost.addSong("Alpha", "Abe", 1000);
        bravo = PlaybackHost.addSong("Bravo", "Zed", 2000);
        // The queue is set before the service is bound, so playing starts on Alpha.
        ShowingQueue.setQueueAndPlay(Arrays.asList(alpha, bravo), alpha);
        service = PlaybackHost.bindMusicService();
        client = new MusicServiceClient(app);
        client.addListener(new MusicServiceClient.PlaybackCallback() {
            @Override
            public void onPlaybackStateChanged(PlaybackStateCompat newState) {
                state = newState;
            }

            @Override
            public void onMetadataChanged(MediaMetadataCompat metadata) {
                title = metadata == null ? null : metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
            }
        });
        client.connect();
        // Runs posted connection work so the client is connected before any test uses its
        // transport controls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean playing(String song) {
        // Needs both the state and the title, so a stale title from the previous song does not
        // count as playing.
        return state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING && song.equals(title);
    }

    private boolean paused() {
        return state != null && state.getState() == PlaybackStateCompat.STATE_PAUSED;
    }

    @Test
    public void notificationFollowsPlayback() {
        client.getTransportControls().play();
        // Waits for the foreground notification, since playing posts it asynchronously.
        PlaybackHost.idleUntil(() -> shadowOf(service).getLastForegroundNotification() != null);
        assertTrue(playing("Alpha"));
        Notification playingNotification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Alpha", playingNotification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Five actions; the first opens MainActivity and tapping the notification body opens
        // PlayingCardActivity.
        assertEquals(5, playingNotification.actions.length);
        assertEquals(MainActivity.class.getName(),
                shadowOf(playingNotification.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(PlayingCardActivity.class.getName(),
                shadowOf(playingNotification.contentIntent).getSavedIntent().getComponent().getClassName());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        client.getTransportControls().pause();
        // On pause the notification with id 123 is replaced through the notification manager while
        // the service leaves the foreground.
        PlaybackHost.idleUntil(() -> shadowOf(manager).getNotification(123) != playingNotification);
        assertTrue(paused());
        assertTrue(shadowOf(service).isForegroundStopped());
        // Action 2 is the play/pause button, which shows the play action once paused.
        assertEquals(NotificationBuilder.ACTION_PLAY, shadowOf(manager).getNotification(123).actions[2].title.toString());

        client.getTransportControls().stop();
        // Stopping removes the notification and the service stops itself.
        PlaybackHost.idleUntil(() -> shadowOf(manager).getNotification(123) == null);
        assertNull(shadowOf(manager).getNotification(123));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void notificationWithoutMetadataHasNoTitle() {
        // With all arguments null the notification still builds, but with no title.
        Notification notification = new NotificationBuilder(app).getNotification(null, null, null);
        assertNull(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void disconnectWhileConnectingNeverConnects() {
        MusicServiceClient other = new MusicServiceClient(app);
        other.connect();
        // Disconnect comes before the looper runs, so any connection result that arrives later
        // must not leave the client with controls.
        other.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(other.getTransportControls());
    }

    @Test
    public void notificationButtonsReachTheSession() throws Exception {
        client.getTransportControls().play();
        PlaybackHost.idleUntil(() -> shadowOf(service).getLastForegroundNotification() != null);
        Notification notification = shadowOf(service).getLastForegroundNotification();

        // Sending the pending intent queues a service start; the looper is idled and the start
        // intents are handed to the service before waiting for the pause.
        notification.actions[2].actionIntent.send();   // pause
        shadowOf(Looper.getMainLooper()).idle();
        PlaybackHost.deliverStartIntents(service);
        PlaybackHost.idleUntil(this::paused);
        assertTrue(paused());

        notification.actions[3].actionIntent.send();   // next
        shadowOf(Looper.getMainLooper()).idle();
        PlaybackHost.deliverStartIntents(service);
        PlaybackHost.idleUntil(() -> playing("Bravo"));
        assertTrue(playing("Bravo"));
        // Next moves the shared queue too, not only the session's metadata.
        assertEquals(bravo, PlaybackQueue.getCurrentSong());
    }

    @Test
    public void songEndPlaysTheNextThenLoopsOne() {
        client.getTransportControls().play();
        PlaybackHost.idleUntil(() -> playing("Alpha"));
        // 1100 ms is just past Alpha's 1000, so Alpha ends and the next song is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        PlaybackHost.deliverStartIntents(service);
        PlaybackHost.idleUntil(() -> playing("Bravo"));
        assertTrue(playing("Bravo"));

        // Two toggles from the starting mode reach mode 2, loop one.
        PlaybackQueue.togglePlayMode();   // shuffle
        PlaybackQueue.togglePlayMode();   // loop one
        assertEquals(2, PlaybackQueue.getPlayMode());
        // 2100 ms is just past Bravo's 2000; at its end the state is paused until the start
        // intents are delivered, then Bravo plays again because of loop one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(paused());
        PlaybackHost.deliverStartIntents(service);
        PlaybackHost.idleUntil(() -> playing("Bravo"));
        assertTrue(playing("Bravo"));
    }

    @Test
    public void focusLossAndUnpluggedHeadphonesPause() {
        client.getTransportControls().play();
        PlaybackHost.idleUntil(() -> playing("Alpha"));
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;

        // A transient loss pauses, and a gain afterwards resumes the same song.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        PlaybackHost.idleUntil(this::paused);
        assertTrue(paused());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        PlaybackHost.idleUntil(() -> playing("Alpha"));
        assertTrue(playing("Alpha"));

        // The noisy broadcast, sent when headphones are unplugged, pauses playback.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        PlaybackHost.idleUntil(this::paused);
        assertTrue(paused());
    }

    private double playCount(Song song) {
        try (Cursor cursor = SongPlayCountDb.getInstance(app).getReadableDatabase().query("song_play_count",
                new String[] {"play_count_score"}, "song_id = ?", new String[] {song.id}, null, null, null)) {
            // A song with no row yet counts as 0, so the first play can be compared against it.
            return cursor.moveToFirst() ? cursor.getDouble(0) : 0;
        }
    }

    @Test
    public void playedSongsGoToTheHistory() {
        double before = playCount(alpha);
        client.getTransportControls().play();
        PlaybackHost.idleUntil(() -> playing("Alpha"));
        client.getTransportControls().skipToNext();
        PlaybackHost.idleUntil(() -> playing("Bravo"));

        // Most recent first: Bravo, then Alpha.
        assertEquals(Arrays.asList(bravo, alpha), PlayHistory.loadRecentSongs(app));
        // Skipping from Alpha counts as one play, raising its score by exactly 1.
        assertEquals(before + 1, playCount(alpha), 0.001);
        assertTrue(PlayHistory.loadMostPlayedSongs(app).contains(alpha));
    }
}
