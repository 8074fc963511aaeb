/*
 * Runs MainActivity through an ActivityController and acts as a user would: dragging the knobs
 * with synthetic touch paths, pressing volume keys, clicking presets and answering their dialogs,
 * then checks the AudioManager stream volume, the saved degrees, the preset highlight and the
 * boost service. The helpers advance the main looper's virtual clock with idle, while real sleeps
 * let the visualizer thread and the scheduler's background tasks run. A Visualizer shadow supplies
 * a capture-size range so the LED meter can start, and settle draws frames until the drawer stops
 * sliding. The static boost binding and the applied theme outlive a single activity, so tearDown
 * resets both after the screen has been taken through pause, stop and destroy.
 */
package com.sysazo.ez.sound.booster.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.MediaInfoRegistry;
import com.PreferenceHelper;
import com.RefreshThread;
import com.Song;
import com.ThemeUtil;
import com.VisualizerHelper;
import com.VolumeConverter;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.base.view.LedVisualizerView;
import com.sysazo.ez.sound.booster.base.view.OutterCircleBar;
import com.sysazo.ez.sound.booster.base.view.SkinInnnerCircleView;
import com.sysazo.ez.sound.booster.main.service.BoostVolumeService;
import com.sysazo.ez.sound.booster.main.ui.dialog.WarningDialog;
import com.sysazo.ez.sound.booster.music.service.MusicService;
import com.sysazo.ez.sound.booster.music.ui.activity.MusicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The booster screen as a user runs it: the two knobs, the volume keys, the six presets, the
 * resume sync, the LED visualizer, the now-playing line, the drawer and the music button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoosterScreenTest.DeviceVisualizer.class)
public class BoosterScreenTest {
    /** Robolectric's visualizer lacks the native capture-size range a device reports. */
    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[] {128, 1024};
        }
    }

    /**
     * Holds the permissions, the bind registry, started intents and preferences that each test
     * inspects.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until start runs, and set back to null by a test that destroys its screen itself, so
     * tearDown does not destroy it a second time.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The shadowed AudioManager; its STREAM_MUSIC volume is what the volume knob, the volume keys
     * and the presets all set.
     */
    private AudioManager audio;

    @Before
    public void setUp() {
        // Binding MusicService fails in these tests, so it cannot run its own code in the middle
        // of a screen test.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        // Another test class may have left a bound interface in this static field, and a leftover
        // one would change what the presets do.
        MainActivity.boostService = null;
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the screen's own release path so its threads and registrations stop before the
            // next test begins.
            controller.pause().stop().destroy();
        }
        MainActivity.boostService = null;
        // The theme is global state, and the resume test switches it away from 0.
        ThemeUtil.applyTheme(0);
    }

    private void start() {
        // setup() runs create, start, post-create and resume, and then the work the screen posted
        // is drained.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(0);
    }

    private static void idle(int millis) {
        // Moves the virtual clock forward so delayed tasks fall due, then the second idle runs
        // whatever those tasks posted for now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int volume() {
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private int maxVolume() {
        return audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private float saved(String key) {
        return PreferenceHelper.getFloat(app, key);
    }

    private float arc(int id) {
        // Reads the arc bar's private degree, which has to follow the knob it sits under.
        return ReflectionHelpers.getField(activity.findViewById(id), "degree");
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    /** Clicks a preset and lets its 600 ms animations run to the end. */
    private void preset(int id) {
        click(id);
        // The extra 100 ms past the animations' 600 ms covers any callback they post when they
        // end.
        idle(700);
    }

    private boolean selected(int id) {
        return activity.findViewById(id).isSelected();
    }

    /** The consent dialog's agree / decline button as the user taps it. */
    private static void tap(Dialog dialog, int textRes) {
        // The consent dialog's buttons are found by their label, searched through the whole decor
        // view.
        View button = findText(dialog.getWindow().getDecorView(), dialog.getContext().getString(textRes));
        assertNotNull(button);
        button.performClick();
        idle(0);
    }

    private static View findText(View view, String text) {
        // contentEquals compares the text of a styled CharSequence as well as of a plain String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so the first TextView matching the label wins, and null
            // comes back when none does.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A warning dialog's confirm button. */
    private static void confirm(Dialog dialog) {
        // Warning dialogs carry a confirm button with this id, unlike the consent dialog.
        dialog.findViewById(R.id.tv_ok).performClick();
        idle(0);
    }

    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
    }

    /**
     * A finger turning the knob clockwise along its rim, from the left (180 degrees) to the top
     * (270), one move per 16 ms.
     */
    private static void turn(SkinInnnerCircleView knob) {
        float cx = knob.getWidth() / 2f;
        float cy = knob.getHeight() / 2f;
        // Two pixels inside the rim, so every point stays within the view's bounds.
        float r = Math.min(cx, cy) - 2;
        long down = SystemClock.uptimeMillis();
        // Screen y grows downward, so 180 degrees is (cx − r, cy) and 270 is (cx, cy − r) because
        // sin 270° = −1; the loop sends one DOWN and nine MOVEs in 10-degree steps, a quarter turn
        // in all.
        for (int a = 180; a <= 270; a += 10) {
            double rad = Math.toRadians(a);
            int action = a == 180 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            knob.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    (float) (cx + r * Math.cos(rad)), (float) (cy + r * Math.sin(rad)), 0));
            // Each event gets a later event time, so the knob sees a steady 16 ms between moves.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
        knob.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                cx, cy - r, 0));
        idle(0);
    }

    /** The boost service, as the host binds it for the screen. */
    private BoostVolumeService boostService() {
        // Unlike the other service test, the plain stub is registered here, with no death hook.
        BoostVolumeService service = Robolectric.buildService(BoostVolumeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BoostVolumeService.class),
                service.onBind(new Intent()));
        return service;
    }

    @Test
    public void boostKnobDragWarnsOnceSavesAndTellsTheService() {
        BoostVolumeService service = boostService();
        start();
        SkinInnnerCircleView knob = activity.findViewById(R.id.in_boost);

        turn(knob);
        float degree = knob.getDegree();
        // Assumes the default boost degree is low enough that a quarter turn lands the knob above
        // 80 degrees.
        assertTrue(degree > 80);
        assertEquals(degree, arc(R.id.ocb_fg_boost), 0f);
        assertEquals(degree, saved("boost_degree"), 0f);
        assertFalse(selected(R.id.rl_preset_mute));
        // The first drag past 0 % shows the noise warning and sets a flag, so the warning never
        // comes back.
        Dialog noise = ShadowDialog.getLatestDialog();
        assertTrue(noise instanceof WarningDialog && noise.isShowing());
        assertEquals(app.getString(R.string.warning_boost_noise_content), dialogText(noise));
        assertTrue(PreferenceHelper.getBoolean(app, "warning_boost_noise_ever"));
        // released above 0 %: the service is started and bound, and given the level
        assertEquals(BoostVolumeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        LoudnessEnhancer enhancer = ReflectionHelpers.getField(service, "loudnessEnhancer");
        // The gain is 8000 scaled by the knob's degree through the same VolumeConverter the screen
        // uses.
        assertEquals(VolumeConverter.toVolumeLevel(8000, degree), enhancer.getTargetGain(), 0f);

        noise.dismiss();
        turn(knob); // the warning shows only the first time
        // No new dialog was created: the latest is still the dismissed one.
        assertTrue(ShadowDialog.getLatestDialog() == noise && !noise.isShowing());
        assertEquals(VolumeConverter.toVolumeLevel(8000, knob.getDegree()), enhancer.getTargetGain(), 0f);
    }

    @Test
    public void volumeKnobDragSetsTheMusicVolumeAndSavesOnRelease() {
        start();
        SkinInnnerCircleView knob = activity.findViewById(R.id.in_volume);
        float before = saved("volume_degree");

        turn(knob);
        float degree = knob.getDegree();
        // The stream volume is the knob degree converted into steps of the stream's maximum, and
        // it is set as the finger moves.
        assertEquals(VolumeConverter.toVolumeLevel(maxVolume(), degree), volume());
        assertTrue(volume() > 0);
        assertEquals(degree, arc(R.id.ocb_fg_volume), 0f);
        assertEquals(degree, saved("volume_degree"), 0f);
        // The saved value changed, so the release wrote the new degree instead of leaving the old
        // one.
        assertTrue(degree != before);
    }

    @Test
    public void theKnobTurnsWithTheFingerAndFitsANewImage() {
        start();
        SkinInnnerCircleView knob = activity.findViewById(R.id.in_volume);
        float before = knob.getDegree();
        turn(knob); // a quarter turn
        // 90 degrees of finger travel turn the knob 90 degrees, within half a degree of rounding.
        assertEquals(before + 90, knob.getDegree(), 0.5f);

        knob.setBmp(R.drawable.ic_launcher); // 144 px; the knob art is 192 px
        // Drawing rebuilds the knob's matrix for the new bitmap size.
        knob.draw(new Canvas(Bitmap.createBitmap(knob.getWidth(), knob.getHeight(), Bitmap.Config.ARGB_8888)));
        // The centre of the 144 px image, which the matrix has to map onto the centre of the view.
        float[] middle = {72, 72};
        ((Matrix) ReflectionHelpers.getField(knob, "matrix")).mapPoints(middle);
        assertEquals(knob.getWidth() / 2f, middle[0], 0.5f);
        assertEquals(knob.getHeight() / 2f, middle[1], 0.5f);
    }

    private static int spec(int size, int mode) {
        return View.MeasureSpec.makeMeasureSpec(size, mode);
    }

    @Test
    public void knobViewsComeOutSquareOnMixedSpecsAndABarWithoutArtLaysOut() {
        OutterCircleBar bar = new OutterCircleBar(app, null);
        // Width is fixed at 200 and height may reach 500; the bar has to come out 200 by 200.
        bar.measure(spec(200, View.MeasureSpec.EXACTLY), spec(500, View.MeasureSpec.AT_MOST));
        // A bar created with no attributes has no art, and it still has to get through layout.
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        assertEquals(200, bar.getHeight());

        SkinInnnerCircleView knob = new SkinInnnerCircleView(app, null);
        // Mirrored case: the EXACTLY height wins and the width follows it down to 200.
        knob.measure(spec(500, View.MeasureSpec.AT_MOST), spec(200, View.MeasureSpec.EXACTLY));
        assertEquals(200, knob.getMeasuredWidth());
    }

    @Test
    public void volumeKeysMoveTheKnobOneStepAndClamp() {
        // Starting one step above zero lets the test check both the step down and the clamp.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        start();
        SkinInnnerCircleView knob = activity.findViewById(R.id.in_volume);

        for (int i = 0; i < 3; i++) {
            // After the first press reaches 0 the next two are still consumed, returning true, and
            // the volume stays at 0.
            assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        }
        assertEquals(0, volume());
        // 55 degrees is the knob's 0 position, and a zero volume also highlights Mute.
        assertEquals(55f, knob.getDegree(), 0f);
        assertTrue(selected(R.id.rl_preset_mute));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(1, volume());
        // One step converted back to degrees; the knob, the arc and the saved value all have to
        // agree on it.
        float oneStep = VolumeConverter.toBarValue(1, maxVolume());
        assertEquals(oneStep, knob.getDegree(), 0f);
        assertEquals(oneStep, arc(R.id.ocb_fg_volume), 0f);
        assertEquals(oneStep, saved("volume_degree"), 0f);

        // Two presses past the maximum check that the volume stops at the top step.
        for (int i = 0; i < maxVolume() + 2; i++) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        }
        assertEquals(maxVolume(), volume());
        // 305 degrees is the knob's end stop, and full volume highlights the 100 preset.
        assertEquals(305f, knob.getDegree(), 0f);
        assertTrue(selected(R.id.rl_preset_100));
    }

    @Test
    public void muteNormalAnd100SetTheVolumeWithoutBoost() {
        // 130 degrees is 30 % boost, so a service is bound and in the foreground before Normal is
        // chosen.
        PreferenceHelper.putFloat(app, "boost_degree", 130f);
        BoostVolumeService service = boostService();
        start();
        SkinInnnerCircleView boost = activity.findViewById(R.id.in_boost);

        preset(R.id.rl_preset_normal);
        assertTrue(shadowOf(service).isForegroundStopped()); // the boost released
        // 60 % of the maximum, truncated to whole steps.
        assertEquals((int) (maxVolume() * 0.6f), volume());
        assertEquals(55f, boost.getDegree(), 0f);
        // Normal drops the boost back to 0 % (55 degrees) and saves that.
        assertEquals(55f, saved("boost_degree"), 0f);
        assertTrue(selected(R.id.rl_preset_normal));

        preset(R.id.rl_preset_100);
        assertEquals(maxVolume(), volume());
        // 100 sets only the volume and leaves the already zeroed boost alone.
        assertEquals(55f, saved("boost_degree"), 0f);
        assertTrue(selected(R.id.rl_preset_100));
        assertFalse(selected(R.id.rl_preset_normal));

        preset(R.id.rl_preset_mute);
        assertEquals(0, volume());
        // Mute stores the volume knob at its 0 position as well as silencing the stream.
        assertEquals(55f, saved("volume_degree"), 0f);
        assertTrue(selected(R.id.rl_preset_mute));
    }

    @Test
    public void normalStaysHighlightedWhenSixtyPercentIsNoWholeStep() {
        // 16 × 0.6 = 9.6 truncates to 9, and 9 / 16 does not convert back to 60 %.
        shadowOf(audio).setStreamMaxVolume(16); // Normal sets 9 of 16 steps, 56 %
        start();
        preset(R.id.rl_preset_normal);
        assertEquals(9, volume());
        // The highlight has to follow the chosen preset, not a percent worked out again from the
        // volume.
        assertTrue(selected(R.id.rl_preset_normal));
    }

    @Test
    public void boostPresetsAskConsentWarnAndBoost() {
        start();
        // No service is registered with the binder here, yet the foreground notification is still
        // expected under its id.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        click(R.id.rl_preset_130);
        // The consent dialog comes up on the first boost preset when no answer is stored.
        tap(ShadowDialog.getLatestDialog(), R.string.consent_decline); // declined: applied all the same
        idle(700);
        // Boost presets push the stream to its maximum before adding gain.
        assertEquals(maxVolume(), volume());
        // 130 gives 30 %, checked through toPercent so the test does not depend on the exact
        // degree saved.
        assertEquals(30f, VolumeConverter.toPercent(saved("boost_degree")), 0.01f);
        assertTrue(selected(R.id.rl_preset_130));
        assertEquals("Boost: 30%", shadowOf(shadowOf(notifications).getNotification(23555)).getContentText());

        click(R.id.rl_preset_max);
        tap(ShadowDialog.getLatestDialog(), R.string.consent_agree);
        // With no wired headset, agreeing is followed by the speaker warning.
        Dialog speaker = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.not_headset_mode_warning_content), dialogText(speaker));
        confirm(speaker);
        idle(700);
        assertEquals(100f, VolumeConverter.toPercent(saved("boost_degree")), 0.01f);
        assertTrue(selected(R.id.rl_preset_max));
        assertEquals("Boost: 100%", shadowOf(shadowOf(notifications).getNotification(23555)).getContentText());

        // The shadowed AudioManager now reports a wired headset, which selects the headset warning
        // instead.
        audio.setWiredHeadsetOn(true);
        click(R.id.rl_preset_160); // consent given: no dialog but the headset warning
        Dialog headset = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.headset_mode_warning_content), dialogText(headset));
        confirm(headset);
        idle(700);
        assertEquals(60f, VolumeConverter.toPercent(saved("boost_degree")), 0.01f);
        assertTrue(selected(R.id.rl_preset_160));
        assertEquals("Boost: 60%", shadowOf(shadowOf(notifications).getNotification(23555)).getContentText());

        // Both warnings have now been confirmed once, so the next boost preset has to open no
        // dialog at all.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(R.id.rl_preset_max); // both warnings seen: straight to full
        idle(700);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(100f, VolumeConverter.toPercent(saved("boost_degree")), 0.01f);
    }

    @Test
    public void resumeResyncsTheKnobsAndTheTitleFollowsTheChristmasSkin() {
        // Stored as 50 % so the test can check the boost knob is restored from preferences at
        // start.
        PreferenceHelper.putFloat(app, "boost_degree", 180f);
        start();
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals(app.getString(R.string.max_volume_booster), title.getText().toString());
        assertEquals(180f, ((SkinInnnerCircleView) activity.findViewById(R.id.in_boost)).getDegree(), 0f);

        controller.pause();
        // The volume changes behind the paused screen, as it would from another app.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume(), 0);
        // The theme applied here is global; tearDown puts it back to 0.
        ThemeUtil.applyTheme(3);
        controller.resume();
        idle(0);
        // On resume the volume knob is set again from the stream volume, and that position is also
        // saved.
        assertEquals(305f, ((SkinInnnerCircleView) activity.findViewById(R.id.in_volume)).getDegree(), 0f);
        assertEquals(305f, saved("volume_degree"), 0f);
        // The title follows the theme applied while the screen was paused.
        assertEquals(app.getString(R.string.merry_christmas), title.getText().toString());
    }

    /** Lets the visualizer thread capture frames and the main thread draw them. */
    private static void frames(int millis) throws InterruptedException {
        for (int t = 0; t < millis; t += 50) {
            // A real sleep lets the visualizer thread capture, and idle(50) advances the main
            // looper so the captured levels are drawn.
            Thread.sleep(50);
            idle(50);
        }
    }

    @Test
    public void ledVisualizerFollowsTheCapturedLevelOnlyWithRecordAudio() throws Exception {
        start();
        // Without RECORD_AUDIO the screen never starts the visualizer thread.
        assertNull(activity.visualizerThread);
        // Destroyed here so the second start below builds a screen that sees the granted
        // permission.
        controller.pause().stop().destroy();

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        start();
        assertNotNull(activity.visualizerThread);
        // The helper's Visualizer, whose shadow source the test replaces so the waveform it
        // captures is known.
        Visualizer visualizer = ((VisualizerHelper) ReflectionHelpers.getField(activity, "audioVisualizer")).visualizer;
        ((ShadowVisualizer) Shadow.extract(visualizer)).setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                // 128 is the zero line of 8-bit unsigned samples, so every other sample adds no
                // level.
                Arrays.fill(waveform, (byte) 128);
                waveform[10] = (byte) (128 + 70); // peak 70: 70 * 12 / 140 = 6 LEDs
                return Visualizer.SUCCESS;
            }
        });
        frames(400);
        assertEquals(6, ((LedVisualizerView) activity.findViewById(R.id.led_visualizer_left)).level);
        // Both LED columns are expected to show the same level from the one waveform.
        assertEquals(6, ((LedVisualizerView) activity.findViewById(R.id.led_visualizer_right)).level);

        // one refresh thread a resume, and none of this screen's still polls once it pauses
        controller.pause();
        // Gives a thread that is still running time to see the pause and end.
        Thread.sleep(100);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Refresh threads started for other screens may still be alive; only those holding
            // this activity count.
            assertFalse(thread instanceof RefreshThread && thread.isAlive()
                    && ReflectionHelpers.getField(thread, "activity") == activity);
        }
    }

    @Test
    public void nowPlayingShowsTheOwnSessionElseTheGenericLines() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        start();
        TextView song = activity.findViewById(R.id.tv_song_name);
        TextView artist = activity.findViewById(R.id.tv_artist);

        // Music reported active with no session of this app gives the generic line.
        shadowOf(audio).setIsMusicActive(true); // a player that tells no track
        frames(800);
        assertEquals(app.getString(R.string.song_is_playing), song.getText().toString());
        assertEquals(View.GONE, artist.getVisibility());

        // the app's own music service reports its track
        activity.onPlaybackStateChanged(new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PLAYING, 0, 1f).build());
        activity.onMetadataChanged(new Song("7", "Own Song", 1, 2020, 180000, "/music/own.mp3", 0,
                "1", "Own Album", "2", "Own Artist").toMediaMetadata());
        frames(200);
        assertEquals("Own Song", song.getText().toString());
        assertEquals("Own Artist", artist.getText().toString());
        assertEquals(View.VISIBLE, artist.getVisibility());

        // it stops while another player goes on, then that one stops too
        activity.onPlaybackStateChanged(new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_STOPPED, 0, 1f).build());
        frames(800);
        assertEquals(app.getString(R.string.song_is_playing), song.getText().toString());
        shadowOf(audio).setIsMusicActive(false);
        frames(200);
        // With nothing playing at all, the line changes to the no-song text and the artist line
        // stays hidden.
        assertEquals(app.getString(R.string.no_song_playing), song.getText().toString());
        assertEquals(View.GONE, artist.getVisibility());
    }

    @Test
    public void drawerOpensAndClosesAndItsItemsOpenTheirPages() {
        start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The menu button toggles the drawer, so three clicks give open, shut, open.
        click(R.id.iv_menu);
        settle(drawer, true);
        click(R.id.iv_menu);
        settle(drawer, false);
        click(R.id.iv_menu);
        settle(drawer, true);
        // Back shuts an open drawer, and the screen must not finish.
        activity.onBackPressed();
        settle(drawer, false);
        assertFalse(activity.isFinishing());

        click(R.id.ll_more_app);
        assertEquals(Uri.parse("market://search?q=pub:Example Apps Studio"), shadowOf(activity).getNextStartedActivity().getData());
        click(R.id.ll_feedback);
        assertEquals(Uri.parse("mailto:feedback@mail.example"), shadowOf(activity).getNextStartedActivity().getData());
        click(R.id.ll_share);
        // The share item starts a chooser, and the actual send intent sits inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        click(R.id.ll_policy);
        // The policy page is a WebView placed as the first child of the dialog's content frame.
        WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/policy_vava.html", shadowOf(page).getLastLoadedUrl());

        // From here on, startActivity throws when nothing resolves the intent, and the screen
        // answers with a toast instead.
        shadowOf(app).checkActivities(true); // no store and no mail app installed
        click(R.id.ll_more_app);
        assertEquals(app.getString(R.string.googleplay_not_installed), ShadowToast.getTextOfLatestToast());
        click(R.id.ll_feedback);
        assertEquals(app.getString(R.string.email_no_installed), ShadowToast.getTextOfLatestToast());
    }

    /** The drawer slides while the screen is drawn: draw frames until it rests open or shut. */
    private void settle(DrawerLayout drawer, boolean open) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // At most 50 frames of 16 ms; the loop stops once the drawer is both open or shut and
        // fully shown or hidden as asked.
        for (int i = 0; i < 50 && (drawer.isDrawerOpen(GravityCompat.START) != open
                || drawer.isDrawerVisible(GravityCompat.START) != open); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // Drawing the window is what moves the sliding drawer forward.
            root.draw(canvas);
            idle(0);
        }
        // Only the open state is asserted, so a drawer still in motion after 50 frames fails the
        // test here.
        assertEquals(open, drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void aScreenClosedBeforeOrAfterItsReceiversRegisterLeavesNoListener() throws Exception {
        start();
        Thread.sleep(300); // its receivers are registered 100 ms after the start
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class);
        // Built but not created yet, so tasks can be queued on its scheduler ahead of the
        // registration that create schedules.
        MainActivity early = controller.get();
        CountDownLatch late = new CountDownLatch(1); // holds the registration past the close
        for (int i = 0; i < 2; i++) {
            // Two tasks that block on the latch, holding the scheduler so the receiver
            // registration can only run after the screen is destroyed.
            early.scheduler.submit(() -> late.await(10, TimeUnit.SECONDS));
        }
        // Goes through the whole life of the screen while its registration is still held back.
        controller.setup().pause().stop().destroy();
        // This screen is already destroyed, so tearDown must not destroy it again.
        controller = null;
        // Frees the held tasks, and the registration that was held back now runs against a
        // destroyed screen.
        late.countDown();
        Thread.sleep(300);
        List<MediaInfoRegistry.Listener> listeners = MediaInfoRegistry.getInstance().listeners;
        // Neither the screen closed after registering nor the one closed before may remain a
        // listener.
        assertFalse(listeners.contains(activity) || listeners.contains(early));
    }

    @Test
    public void openMusicStartsTheLibraryAndMarksThePlayerChosen() {
        start();
        click(R.id.btn_open_music);
        assertEquals(MusicActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening the library also records that a player was chosen.
        assertTrue(PreferenceHelper.getBoolean(app, "PREF_HAS_CHOOSE_PLAYER"));
    }
}
