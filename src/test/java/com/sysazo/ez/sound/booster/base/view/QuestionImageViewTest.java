/*
 * Tests when the booster screen's menu button shows the questionnaire dialog instead of opening
 * the drawer. Each start first stores an install time some days back. MainActivity is then built
 * and the main looper drained, so each click's result is visible. ShadowDialog.getLatestDialog
 * tells a new dialog apart from an earlier one. A drawer listener shows whether the click reached
 * the menu, and the "is_questionnaire_show" preference records that the question was asked.
 */
package com.sysazo.ez.sound.booster.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.PreferenceHelper;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.main.ui.activity.MainActivity;
import com.sysazo.ez.sound.booster.music.service.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The booster screen's menu button asks once, from the fourth day after install, to answer a
 * questionnaire; the click that asks does nothing else.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionImageViewTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        // Stores false under "is_first_start_app" before each test's activities start, so every
        // start reads that value.
        PreferenceHelper.putBoolean(app, "is_first_start_app", false);
    }

    private MainActivity startInstalledDaysAgo(double days) {
        // The install time is set in the past by days × 86,400,000 ms. For example, 4.1 days is
        // 354,240,000 ms and 3.9 days is 336,960,000 ms, just either side of four days. commit
        // writes synchronously, so the value is stored before the activity reads it.
        PreferenceHelper.getEditor(app).putLong("first_install_time", System.currentTimeMillis() - (long) (days * DAY)).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void click(MainActivity activity) {
        activity.findViewById(R.id.iv_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void askedOnceFromTheFourthDayAndSureOpensTheSurvey() {
        MainActivity activity = startInstalledDaysAgo(4.1);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The flag is a one-element array so the anonymous listener can set it. Any drawer state
        // change counts as the menu moving.
        final boolean[] menuMoved = {false};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                menuMoved[0] = true;
            }
        });
        // The dialog captured before the click tells a dialog from this click apart from one shown
        // during start.
        Dialog before = ShadowDialog.getLatestDialog();

        click(activity);
        Dialog question = ShadowDialog.getLatestDialog();
        assertNotSame(before, question);
        assertTrue(question.isShowing());
        // The click that asks must neither start moving the drawer nor leave it open.
        assertFalse(menuMoved[0] || drawer.isDrawerOpen(GravityCompat.START));

        question.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(question.isShowing());
        Intent survey = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, survey.getAction());
        assertTrue(survey.getDataString().startsWith("https://docs.google.com/forms/"));

        // Asked once: the next click opens the menu.
        click(activity);
        // The latest dialog is still the questionnaire, so no new dialog was shown. The stored
        // flag is why the question is not asked again.
        assertSame(question, ShadowDialog.getLatestDialog());
        assertTrue(PreferenceHelper.getBoolean(app, "is_questionnaire_show"));
        assertTrue(menuMoved[0] || drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void notAskedBeforeTheFourthDayAndNoJustCloses() {
        MainActivity activity = startInstalledDaysAgo(3.9);
        Dialog before = ShadowDialog.getLatestDialog();
        click(activity);
        // At 3.9 days no dialog appears and the flag stays false, so the question is still owed.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertFalse(PreferenceHelper.getBoolean(app, "is_questionnaire_show"));

        // This second start in the same test keeps the stored prefs, with the install time moved
        // to 5 days back.
        activity = startInstalledDaysAgo(5);
        click(activity);
        Dialog question = ShadowDialog.getLatestDialog();
        question.findViewById(R.id.tv_no).performClick();
        assertFalse(question.isShowing());
        // The No button only dismisses the dialog and starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
