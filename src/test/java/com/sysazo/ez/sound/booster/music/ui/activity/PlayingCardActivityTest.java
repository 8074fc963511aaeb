/*
 * Robolectric tests of PlayingCardActivity against a bound music service, using the media-session
 * shadows named on the class. setUp adds Alpha (100000 ms) and Bravo (200000 ms) through
 * PlaybackHost, queues them with Alpha current, binds the service and builds the activity, so each
 * test starts on Alpha. Each test clicks a control, waits with PlaybackHost.idleUntil until the
 * screen catches up, then reads the screen's text and the resource each ImageView's drawable was
 * created from.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.FavoriteManager;
import com.PlaybackQueue;
import com.ShowingQueue;
import com.Song;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.FakeMediaStore;
import com.sysazo.ez.sound.booster.music.service.JoinedMediaSession;
import com.sysazo.ez.sound.booster.music.service.PlaybackHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The player screen: the current song, its position and seek, the transport buttons, the play
 * mode, the queue and the favourite heart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JoinedMediaSession.Session.class, JoinedMediaSession.Controller.class, JoinedMediaSession.Transport.class})
public class PlayingCardActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // Kept so that tests can compare it with the current song and look it up among the favourites.
    private Song alpha;
    private PlayingCardActivity activity;

    @Before
    public void setUp() {
        FakeMediaStore.install();
        alpha = PlaybackHost.addSong("Alpha", "Abe", 100000);
        Song bravo = PlaybackHost.addSong("Bravo", "Zed", 200000);
        ShowingQueue.setQueueAndPlay(Arrays.asList(alpha, bravo), alpha);
        PlaybackHost.bindMusicService();
        activity = Robolectric.buildActivity(PlayingCardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // The play, mode and favourite icons are told apart by the drawable resource they were created
    // from.
    private int image(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheSongAndControlsPlayback() {
        assertEquals("Alpha", text(R.id.tv_song_name));
        assertEquals("Abe", text(R.id.tv_artist));
        // 100000 ms is 1 minute 40 seconds, shown as 01:40; Bravo's 200000 ms shows as 03:20.
        assertEquals("01:40", text(R.id.tv_duration));

        activity.findViewById(R.id.iv_play).performClick();
        PlaybackHost.idleUntil(() -> activity.isPlaying);
        // While playing, the play button shows the pause icon.
        assertEquals(R.drawable.ic_notification_pause, image(R.id.iv_play));

        activity.findViewById(R.id.iv_next).performClick();
        PlaybackHost.idleUntil(() -> text(R.id.tv_song_name).equals("Bravo"));
        assertEquals("Bravo", text(R.id.tv_song_name));
        assertEquals("03:20", text(R.id.tv_duration));
        activity.findViewById(R.id.iv_previous).performClick();
        PlaybackHost.idleUntil(() -> text(R.id.tv_song_name).equals("Alpha"));
        // Previous returns to Alpha, the same Song object that setUp queued.
        assertEquals(alpha, PlaybackQueue.getCurrentSong());

        activity.findViewById(R.id.iv_play).performClick();
        PlaybackHost.idleUntil(() -> !activity.isPlaying);
        assertEquals(R.drawable.ic_notification_play, image(R.id.iv_play));

        // Seeking while paused moves the position.
        SeekBar seekBar = activity.findViewById(R.id.sb_progress);
        // The listener is called in the order a drag would cause (start, move, stop); progress
        // 30000 ms is shown as 00:30.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(seekBar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(seekBar);
        seekBar.setProgress(30000);
        seek.onStopTrackingTouch(seekBar);
        PlaybackHost.idleUntil(() -> text(R.id.tv_position).equals("00:30"));
        assertEquals("00:30", text(R.id.tv_position));

        activity.findViewById(R.id.iv_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One click from the starting mode gives shuffle, with a matching icon and toast.
        assertEquals(R.drawable.ic_queue_play_mode_shulffe, image(R.id.iv_mode));
        assertEquals(app.getString(R.string.play_mode_shuffle), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.iv_queue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The queue button opens a fragment tagged ShowingQueueDialog, found once the idle has
        // committed it.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ShowingQueueDialog"));
    }

    @Test
    public void heartAndBroadcastToggleTheFavourite() {
        // The heart adds the current song, Alpha, to the favourites and switches to the filled
        // icon.
        activity.findViewById(R.id.iv_favorite).performClick();
        PlaybackHost.idleUntil(() -> FavoriteManager.containsSong(app, alpha));
        assertTrue(FavoriteManager.containsSong(app, alpha));
        assertEquals(R.drawable.ic_notification_favorite, image(R.id.iv_favorite));

        // The ACTION_TOGGLE_FAVORITE broadcast toggles the same favourite with no click, and the
        // icon follows it.
        app.sendBroadcast(new Intent("ACTION_TOGGLE_FAVORITE"));
        PlaybackHost.idleUntil(() -> !FavoriteManager.containsSong(app, alpha));
        assertFalse(FavoriteManager.containsSong(app, alpha));
        assertEquals(R.drawable.ic_notification_unfavorite, image(R.id.iv_favorite));
    }
}
