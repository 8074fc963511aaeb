/*
 * Checks what happens when the music screen or the folder scanner opens without storage
 * permission: a StoragePermissionDialog explains the need, its Allow button leads to the system
 * request and its close icon finishes the screen. No permission is granted in setUp, so every test
 * starts at the explanation. The answer to the system request is simulated with
 * RecordAudioPermissionTest.answer. A permanent denial leads to the app's settings page, and
 * returning from it makes the screen check the permission again.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.StoragePermissionDialog;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.main.ui.activity.RecordAudioPermissionTest;
import com.sysazo.ez.sound.booster.music.service.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/**
 * The music screen and the folder scanner need storage: without it an explanation offers Allow
 * (the system's request) and Close (the screen closes).
 */
@RunWith(RobolectricTestRunner.class)
public class StoragePermissionGateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Binding the music service fails here, as in the other screen tests, which keeps playback
        // out of the checks.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown explanation, with its storage message. */
    private Dialog explanation() {
        // Fails the test if the latest dialog is of another type, is hidden or shows another
        // message; each test reads its buttons from the returned dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof StoragePermissionDialog);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.permission_storage_msg), ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        return dialog;
    }

    @Test
    public void allowAndGrantLoadsTheMusicTabs() {
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        idle();
        ViewPager pager = activity.findViewById(R.id.vp_music);
        // No adapter is set on the pager while permission is missing, so the tabs are built only
        // after the grant.
        assertNull(pager.getAdapter());

        Dialog dialog = explanation();
        // Allow dismisses the explanation before the system request is answered.
        dialog.findViewById(R.id.btn_allow).performClick();
        idle();
        assertFalse(dialog.isShowing());
        RecordAudioPermissionTest.answer(activity, true);

        // After the grant, the pager has its four tabs and the screen stays open.
        assertEquals(4, pager.getAdapter().getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closeShutsTheFolderScanner() {
        LocalFolderScannerActivity activity = Robolectric.buildActivity(LocalFolderScannerActivity.class).setup().get();
        idle();

        // The close icon finishes the scanner without asking the system.
        explanation().findViewById(R.id.iv_close).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedForGoodOpensSettingsAndTheReturnRechecks() {
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        idle();
        explanation().findViewById(R.id.btn_allow).performClick();
        idle();
        RecordAudioPermissionTest.answer(activity, false); // no rationale: the system will not ask again

        // A denial without rationale makes the screen start the app's details page in Settings for
        // a result, rather than closing.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertFalse(activity.isFinishing());

        // The permission is granted while Settings is open and the screen gets RESULT_CANCELED,
        // yet the four tabs still load, so the recheck depends on the permission itself, not on
        // the result code.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.vp_music)).getAdapter().getCount());
    }
}
