/*
 * Drives the booster screens under Robolectric against one real BoostVolumeService created per
 * test, whose binder is registered with the shadow application so that every bindService call for
 * that component receives it. A screen both starts and binds the service, and runStartedService
 * then delivers the queued start intent to that same instance so the foreground notification can
 * be read. The bound interface lives in static boostService fields on three screens, which setUp
 * and tearDown both clear. The knob comments fit percent = (degree − 55) / 250, and the expected
 * LoudnessEnhancer target gain is 8000 times that fraction.
 */
package com.sysazo.ez.sound.booster.main.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;

import com.IBoostVolumeService;
import com.PreferenceHelper;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.base.view.SkinInnnerCircleView;
import com.sysazo.ez.sound.booster.main.ui.activity.MainActivity;
import com.sysazo.ez.sound.booster.main.ui.activity.ThemeChoiceActivity;
import com.sysazo.ez.sound.booster.music.ui.activity.MusicActivity;
import com.sysazo.ez.sound.booster.music.ui.fragment.PlaylistFragment;
import com.sysazo.ez.sound.booster.music.service.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The booster screen starts and binds BoostVolumeService, which applies the boost with a
 * LoudnessEnhancer on the output mix and shows "Boost: N%" while it runs in the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostVolumeServiceTest {
    /**
     * The shadow application that records starts and binds, grants permissions and holds
     * preferences for every screen in a test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created in setUp before any screen exists, so the binder handed out on bind and the service
     * that later receives the start command are the same object.
     */
    private ServiceController<BoostVolumeService> service;
    private DyingBinder binder;

    /** The service's binder as the host hands it to a connection; it can die on demand. */
    static final class DyingBinder extends Binder {
        /**
         * Captured so a test can call binderDied itself and play the host killing the service.
         */
        DeathRecipient recipient;

        DyingBinder(IBinder stub) {
            // Makes queryLocalInterface on this binder return the stub's interface, so
            // IBoostVolumeService.Stub.asInterface(binder) hands back that same object rather than
            // a proxy, which the assertSame check depends on; the descriptor has to be the one the
            // stub looks up.
            attachInterface(IBoostVolumeService.Stub.asInterface(stub), "com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
        }

        @Override
        public void linkToDeath(DeathRecipient recipient, int flags) {
            // Only records the recipient and never fires it, so death happens only when a test
            // calls binderDied.
            this.recipient = recipient;
        }
    }

    @Before
    public void setUp() {
        // Binding MusicService fails in these tests, so the boost service is the only one a screen
        // can bind.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        // Clears the static bindings before the first test as well, because an earlier test class
        // may have left a bound service in them.
        tearDown();
        service = Robolectric.buildService(BoostVolumeService.class).create();
        binder = new DyingBinder(service.get().onBind(new Intent()));
        // From here on, any bindService call for BoostVolumeService connects to this wrapper
        // around the created service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BoostVolumeService.class), binder);
    }

    @After
    public void tearDown() {
        MainActivity.boostService = null;
        ThemeChoiceActivity.boostService = null;
        PlaylistFragment.boostService = null;
    }

    private MainActivity startBooster(float boostDegree) {
        // Saved before the screen is built because the screen reads boost_degree at start to
        // decide whether to start and bind the service.
        PreferenceHelper.putFloat(app, "boost_degree", boostDegree);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted work, including the connection callback, so MainActivity.boostService is
        // already set when the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the start the screen asked for, as the host would. */
    private void runStartedService() {
        // Takes the oldest recorded start intent off the queue, so each call consumes exactly one
        // start the screens requested.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BoostVolumeService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1; onStartCommand builds the "Boost: N%" foreground notification
        // from the percent carried in the intent.
        service.withIntent(started).startCommand(0, 1);
    }

    /** The service's effect on the output mix (SDK 35's AudioEffect setup is not shadowed). */
    private LoudnessEnhancer enhancer() {
        // Reads the service's private field directly, since the effect's real audio setup cannot
        // run on the test SDK.
        return ReflectionHelpers.getField(service.get(), "loudnessEnhancer");
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void savedBoostStartsAndBindsTheServiceWithItsNotification() {
        startBooster(180f); // 50 %
        runStartedService();

        // The screen must keep the exact interface obtained from the DyingBinder, not a wrapper
        // around it.
        assertSame(IBoostVolumeService.Stub.asInterface(binder), MainActivity.boostService);
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Boost: 50%", shadowOf(shown).getContentText());
        // 50 % of 8000 gives a target gain of 4000.
        assertEquals(4000f, enhancer().getTargetGain(), 0f);
    }

    @Test
    public void themeAndPlaylistScreensBindTheSavedBoostToo() {
        // Saved before the screen is built because ThemeChoiceActivity starts and binds the
        // service from the stored degree at startup.
        PreferenceHelper.putFloat(app, "boost_degree", 180f);
        Robolectric.buildActivity(ThemeChoiceActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ThemeChoiceActivity.boostService);
        runStartedService();
        assertEquals("Boost: 50%", shadowOf(shadowOf(service.get()).getLastForegroundNotification()).getContentText());

        // MusicActivity needs storage permissions before it loads the playlist fragment that binds
        // the service.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MusicActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(PlaylistFragment.boostService);
        // No second start is run, so the notification found here is still the one posted by the
        // first start.
        assertEquals("Boost: 50%", shadowOf(shadowOf(notifications()).getNotification(23555)).getContentText());
    }

    @Test
    public void releasedKnobRestartsTheServiceWithTheNewPercent() {
        MainActivity activity = startBooster(180f);
        runStartedService();
        SkinInnnerCircleView knob = activity.findViewById(R.id.in_boost);
        // Changing the degree alone does nothing; only the DOWN and UP pair that follows makes the
        // knob report a release to the screen.
        knob.setDegree(230f); // 70 %
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // The release queued a fresh start intent carrying the new percent, and it has to be
        // delivered before the notification text changes.
        runStartedService();
        assertEquals("Boost: 70%", shadowOf(shadowOf(service.get()).getLastForegroundNotification()).getContentText());
        // 70 % of 8000 gives 5600.
        assertEquals(5600f, enhancer().getTargetGain(), 0f);
    }

    @Test
    public void boostPresetFromZeroBindsAndAppliesTheGain() {
        MainActivity activity = startBooster(55f); // 0 %: nothing bound
        assertNull(MainActivity.boostService);
        // With consent already recorded, the preset click shows no consent dialog and goes
        // straight to applying the boost.
        PreferenceHelper.putBoolean(app, "ad_consent_agreed", true);

        activity.findViewById(R.id.rl_preset_160).performClick();
        // Lets the preset's 600 ms animation finish, then runs whatever its end callback posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(MainActivity.boostService);
        LoudnessEnhancer enhancer = enhancer();
        assertTrue(enhancer.getEnabled());
        // The gain reaches the enhancer through the bound interface before any start command runs:
        // 60 % of 8000 is 4800.
        assertEquals(4800f, enhancer.getTargetGain(), 0f);
        runStartedService();
        assertEquals("Boost: 60%", shadowOf(shadowOf(notifications()).getNotification(23555)).getContentText());
    }

    @Test
    public void mutePresetReleasesTheForegroundBoost() {
        MainActivity activity = startBooster(180f);
        runStartedService();
        // While the boost is above 0 % the foreground notification is posted under this id.
        assertNotNull(shadowOf(notifications()).getNotification(23555));

        activity.findViewById(R.id.rl_preset_mute).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Choosing Mute takes the service out of the foreground, and the notification that went
        // with it is removed too.
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertNull(shadowOf(notifications()).getNotification(23555));
    }

    @Test
    public void knobReleasedAtZeroReleasesTheForegroundBoost() {
        MainActivity activity = startBooster(180f);
        runStartedService();
        SkinInnnerCircleView knob = activity.findViewById(R.id.in_boost);
        // 55 degrees is 0 %, so releasing the knob here must release the boost the same way the
        // Mute preset does.
        knob.setDegree(55f);
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertNull(shadowOf(notifications()).getNotification(23555));
    }

    @Test
    public void deadServiceIsBoundAgainAndTheKnobsRedrawn() {
        MainActivity activity = startBooster(180f);
        SkinInnnerCircleView knob = activity.findViewById(R.id.in_boost);
        // Moved without a release, so nothing is saved and the stored 180 is what the rebind has
        // to restore.
        knob.setDegree(55f);

        binder.recipient.binderDied();
        // The death callback clears the static binding at once, and the rebind is only posted.
        assertNull(MainActivity.boostService);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(MainActivity.boostService);
        // On reconnect the knob is redrawn from the saved degree, dropping the unsaved 55.
        assertEquals(180f, knob.getDegree(), 0f);
    }

    @Test
    public void swipingTheAppAwayDropsTheBoostAndItsNotification() {
        startBooster(180f);
        runStartedService();

        service.get().onTaskRemoved(new Intent());

        // Removing the task resets the stored boost to 0 % (55 degrees), so the next start binds
        // nothing.
        assertEquals(55f, PreferenceHelper.getFloat(app, "boost_degree"), 0f);
        assertNull(shadowOf(notifications()).getNotification(23555));
        // ShadowProcess records the kill rather than ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
