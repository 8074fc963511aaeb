/*
 * Tests the booster screen's RECORD_AUDIO flow. This covers the PermissionDialog shown on the
 * first start, system requests answered through answer, the order of PermissionCallback calls, and
 * the settings dialog after a permanent denial. Activities are started through start, which idles
 * the looper and keeps each activity so that stopLeds can clear visualizerThread.running
 * afterwards. A non-null visualizerThread is what the tests take as the LEDs running.
 */
package com.sysazo.ez.sound.booster.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.PreferenceHelper;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.main.ui.dialog.PermissionDialog;
import com.sysazo.ez.sound.booster.music.service.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Record-audio for the LED visualizer: explained once on the first start, asked through
 * MainActivity.requestPermission, with the app's settings page offered once the system no longer
 * asks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoosterScreenTest.DeviceVisualizer.class)
public class RecordAudioPermissionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<MainActivity> started = new ArrayList<>();

    @Before
    public void setUp() {
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
    }

    @After
    public void stopLeds() {
        for (MainActivity activity : started) {
            // Clearing running on every started activity's thread keeps LED threads from one test
            // from carrying on into the next.
            if (activity.visualizerThread != null) activity.visualizerThread.running = false;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        started.add(activity);
        return activity;
    }

    /** Answers the system's permission screen as the user would (also for the storage gate's test). */
    public static void answer(Activity activity, boolean grant) {
        // Robolectric records a permission request as an activity started for result; its intent
        // lists the requested names under the platform's REQUEST_PERMISSIONS_NAMES extra.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Granting on the shadow application first makes later permission checks agree with the
        // result sent back.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        int[] results = new int[names.length];
        // One result per requested name, either all granted or all denied.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The activity receives this intent as the answer to its pending permission request.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    @Test
    public void firstStartExplainsOnceAndAllowStartsTheVisualizer() {
        MainActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog);
        assertTrue(dialog.isShowing());
        // Showing the explanation stores the first-start flag as false, which keeps it from
        // showing on later starts.
        assertFalse(PreferenceHelper.getBoolean(app, "is_first_start_app"));

        dialog.findViewById(R.id.iv_allow).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Nothing starts until the system's answer arrives.
        assertNull(activity.visualizerThread);

        answer(activity, true);
        assertNotNull(activity.visualizerThread);
    }

    @Test
    public void closeOrBackLeaveTheLedsIdleAndLaterStartsShowNoDialog() {
        MainActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Close neither asks the system nor starts the LEDs.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(activity.visualizerThread);

        // Back on a shown explanation ends the same way.
        PreferenceHelper.putBoolean(app, "is_first_start_app", true);
        // Because the flag was reset to true just above, this start shows the explanation again.
        MainActivity again = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(again.visualizerThread);

        // Later starts: no explanation; a permission granted meanwhile starts the LEDs.
        start();
        // No new dialog was created, so the latest one is still the explanation dismissed by Back.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A permission granted meanwhile is enough for a later start to run the LEDs without
        // asking.
        assertNotNull(start().visualizerThread);
    }

    @Test
    public void requestPermissionReportsGrantDenialAndOffersSettingsWhenDeniedForGood() {
        MainActivity activity = start();
        // The first-start explanation is dismissed so that only the requests under test drive the
        // callbacks.
        ShadowDialog.getLatestDialog().dismiss();
        final List<String> calls = new ArrayList<>();
        MainActivity.PermissionCallback callback = new MainActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                calls.add("granted");
            }

            @Override
            public void onDenied() {
                calls.add("denied");
            }

            @Override
            public void onFinished() {
                calls.add("finished");
            }
        };

        // Denied, the system would ask again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        // While the system would still ask again, a denial calls onDenied and then onFinished.
        activity.requestPermission(callback, Manifest.permission.RECORD_AUDIO);
        answer(activity, false);
        assertEquals(List.of("denied", "finished"), calls);

        // Denied for good: the app's settings page is offered.
        calls.clear();
        // With no rationale left after a denial, the permission counts as denied for good.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        activity.requestPermission(callback, Manifest.permission.RECORD_AUDIO);
        answer(activity, false);
        // On this path neither callback runs; the settings dialog is shown instead.
        assertTrue(calls.isEmpty());
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        // The dialog's views are walked by position: the second child row of the content root,
        // then that row's second button.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(1);
        buttons.getChildAt(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.getAction());
        // The data URI names this app's own package, so the details page opens for this app.
        assertEquals("package:" + app.getPackageName(), open.getDataString());

        // Granted.
        calls.clear();
        activity.requestPermission(callback, Manifest.permission.RECORD_AUDIO);
        answer(activity, true);
        // A grant calls onGranted and then onFinished.
        assertEquals(List.of("granted", "finished"), calls);
    }
}
