/*
 * Tests how the booster screen listens to other music players. Broadcasts from several player
 * families are sent through the application and delivered on the main looper. The results are read
 * from the screen's text views, from MediaInfoRegistry listeners, from PlayerRegistry entries and
 * from the shadow AudioManager. Each test first calls startScreen, which stores the controller
 * that tearDown later pauses, stops and destroys. tearDown also empties the PlayerRegistry
 * singleton.
 */
package com.sysazo.ez.sound.booster.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.PlayerRegistry;
import com.PreferenceHelper;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.service.MusicService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The booster screen and the other players on the device: their broadcasts reach the receivers the
 * screen registers, their track shows while music plays, and the play / next / previous buttons
 * drive the chosen player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoosterScreenTest.DeviceVisualizer.class)
public class OtherPlayersTest {
    private Application app;
    /**
     * Set by startScreen; every test must call it so that tearDown has a controller to close.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app's own music session stays idle: the music service is not bound here.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // PlayerRegistry is a process-wide singleton, so entries recorded by one test would
        // otherwise remain for the next.
        PlayerRegistry.getInstance().entries.clear();
    }

    /**
     * Starts the booster screen and waits for its own receivers, registered off the main thread
     * (the manifest's receivers are registered from the start).
     */
    private void startScreen() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Polls up to 300 times at 10 ms, about three seconds, because the field is filled from
        // another thread; the loop stops as soon as the field is non-null.
        for (int i = 0; i < 300 && ReflectionHelpers.getField(activity, "receivers") == null; i++) {
            Thread.sleep(10);
        }
        // Fails the test if the receivers were not registered within the polling window.
        assertNotNull(ReflectionHelpers.getField(activity, "receivers"));
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery; idling the main looper runs the receivers before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the visualizer frames (which refresh the now-playing line) run for a while. */
    private void frames(int millis) throws InterruptedException {
        // Each round sleeps 50 ms of real time for background work and advances the looper by the
        // same 50 ms, so 1000 ms means 20 rounds.
        for (int t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private AudioManager audio() {
        return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Test
    public void anotherPlayersTrackShowsWhileMusicPlays() throws Exception {
        // The now-playing line is refreshed by the visualizer, which needs the microphone.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        startScreen();
        TextView song = activity.findViewById(R.id.tv_song_name);
        TextView artist = activity.findViewById(R.id.tv_artist);
        // While music is reported active, the screen shows the last reported track; once it is
        // switched off at the end, no_song_playing is shown.
        shadowOf(audio()).setIsMusicActive(true);

        // the screen skips the first report after it starts
        send(new Intent("com.android.music.metachanged").putExtra("track", "Old").putExtra("playing", true));
        // This HTC broadcast carries an artist and uses the isplaying extra instead of playing.
        send(new Intent("com.htc.music.metachanged").putExtra("track", "Song A").putExtra("artist", "Artist A")
                .putExtra("isplaying", true));
        frames(1000);
        assertEquals("Song A", song.getText().toString());
        assertEquals("Artist A", artist.getText().toString());

        // No artist extra is sent here, so the artist view falls back to "<unknown>".
        send(new Intent("com.samsung.music.metachanged").putExtra("track", "Song B").putExtra("playing", true));
        frames(200);
        assertEquals("Song B", song.getText().toString());
        assertEquals("<unknown>", artist.getText().toString());

        shadowOf(audio()).setIsMusicActive(false);
        frames(200);
        assertEquals(app.getString(R.string.no_song_playing), song.getText().toString());
    }

    @Test
    public void everyPlayerFamilyIsHeardThroughItsFilter() throws Exception {
        startScreen();
        List<String> players = new ArrayList<>();
        List<Boolean> playing = new ArrayList<>();
        // Records each reported state's app name and playing flag in arrival order, so the two
        // lists line up with the six sends.
        com.MediaInfoRegistry.Listener listener = state -> {
            players.add(state.appName);
            playing.add(state.playing);
        };
        com.MediaInfoRegistry.getInstance().listeners.add(listener);
        try {
            send(new Intent("com.miui.player.metachanged").putExtra("track", "T").putExtra("playing", true));
            // The Amazon family uses two actions with namespaced extras; both are reported under
            // the same app name.
            send(new Intent("com.amazon.mp3.playstatechanged").putExtra("com.amazon.mp3.previous_playstate", 2));
            send(new Intent("com.amazon.mp3.metachanged").putExtra("com.amazon.mp3.track", "T"));
            send(new Intent("com.spotify.music.playbackstatechanged").putExtra("playing", true));
            send(new Intent("com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED").putExtra("TRACK_NAME", "T"));
            // This intent carries no playing flag and is reported as not playing, the final false
            // in the expected list.
            send(new Intent("net.jjc1138.android.scrobbler.action.MUSIC_STATUS").putExtra("track", "T"));
        } finally {
            // Removed in finally so that the shared registry does not keep calling this listener
            // after the test.
            com.MediaInfoRegistry.getInstance().listeners.remove(listener);
        }
        assertEquals(List.of("MIUI Player", "Amazon Music", "Amazon Music", "Spotify Player",
                "Walkman Sony Player", "ScrobbleDroid Player"), players);
        assertEquals(List.of(true, true, true, true, true, false), playing);
    }

    @Test
    public void audioEffectSessionsAreRecordedAndForgotten() throws Exception {
        startScreen();
        send(new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
                .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 41).putExtra(AudioEffect.EXTRA_PACKAGE_NAME, "a.player"));
        send(new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
                .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 42).putExtra(AudioEffect.EXTRA_PACKAGE_NAME, "b.player"));
        // Closing session 41 removes only the matching entry, leaving b.player with session 42.
        send(new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION)
                .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 41).putExtra(AudioEffect.EXTRA_PACKAGE_NAME, "a.player"));
        assertEquals(1, PlayerRegistry.getInstance().entries.size());
        assertEquals("b.player", PlayerRegistry.getInstance().entries.get(0).packageName);
        assertEquals(42, PlayerRegistry.getInstance().entries.get(0).audioSession);
    }

    @Test
    public void chosenPlayerGetsTheMediaKeysAndTheIconFollowsMusic() throws Exception {
        // With a choice already stored, the play button sends media keys instead of showing the
        // player dialog.
        PreferenceHelper.putBoolean(app, "PREF_HAS_CHOOSE_PLAYER", true);
        startScreen();
        for (int id : new int[] {R.id.iv_play_button, R.id.iv_next, R.id.iv_pre}) {
            activity.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Integer> keys = new ArrayList<>();
        // Each button dispatches a key down and a key up, six events in all; only the downs are
        // collected, to check their order.
        for (KeyEvent event : shadowOf(audio()).getDispatchedMediaKeyEvents()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                keys.add(event.getKeyCode());
            }
        }
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT,
                KeyEvent.KEYCODE_MEDIA_PREVIOUS), keys);
        assertEquals(6, shadowOf(audio()).getDispatchedMediaKeyEvents().size());

        ImageView play = activity.findViewById(R.id.iv_play_button);
        shadowOf(audio()).setIsMusicActive(true);
        // Advancing 200 ms of virtual time runs the screen's pending work, so the icon follows the
        // new music state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(R.drawable.selector_pause_btn, shadowOf(play.getDrawable()).getCreatedFromResId());
        shadowOf(audio()).setIsMusicActive(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(R.drawable.selector_play_btn, shadowOf(play.getDrawable()).getCreatedFromResId());
    }
}
