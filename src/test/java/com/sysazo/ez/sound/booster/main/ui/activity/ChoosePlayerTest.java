/*
 * Checks, under Robolectric, the booster screen's first play tap when no player has been chosen
 * yet. The tap should show an AlertDialog listing two players. Picking the first one should store
 * the choice flag in preferences and start MusicActivity. The main looper is idled after each step
 * so that posted dialog and click work runs before the assertions.
 */
package com.sysazo.ez.sound.booster.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.PreferenceHelper;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.service.MusicService;
import com.sysazo.ez.sound.booster.music.ui.activity.MusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * On the booster screen the first tap on play asks which player the buttons drive; choosing the
 * built-in player opens the music library and is remembered.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoosePlayerTest {

    @Test
    public void firstPlayTapAsksForThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        // The choice needs no playback: the host does not bind the app's music service here.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh test application has no stored choice, so the tap should ask rather than drive a
        // player.
        assertFalse(PreferenceHelper.getBoolean(app, "PREF_HAS_CHOOSE_PLAYER"));

        activity.findViewById(R.id.iv_play_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView players = dialog.getListView();
        assertEquals(2, players.getAdapter().getCount());

        // performItemClick runs the list's item listener as a real tap would; entry 0 is expected
        // to be the built-in player.
        shadowOf(players).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceHelper.getBoolean(app, "PREF_HAS_CHOOSE_PLAYER"));
        // Robolectric records the started intent instead of launching it, so the next activity is
        // read from the shadow.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), next.getComponent().getClassName());
    }
}
