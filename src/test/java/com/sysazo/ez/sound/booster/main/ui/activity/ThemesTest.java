/*
 * Tests the theme flow between MainActivity and ThemeChoiceActivity. The skin button starts the
 * picker for result with request code 1135, and the picker lists six themes plus a footer in a
 * three-column grid. A chosen theme is applied through SkinCompatManager, stored under theme_num
 * and returned with result code 3235. Tapping a locked theme opens an AdDialogFragment whose allow
 * button loads a rewarded ad, and each unlock is stored under is_theme_unlocked:N. Because
 * Robolectric records started activities without launching them, the picker is built directly from
 * the captured intent.
 */
package com.sysazo.ez.sound.booster.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.IBoostVolumeService;
import com.PreferenceHelper;
import skin.support.SkinCompatManager;
import com.google.android.gms.ads.StandInAds;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.main.service.BoostVolumeService;
import com.sysazo.ez.sound.booster.music.service.MusicService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Themes: the picker opened from the booster screen, choosing a free or unlocked theme, the skin
 * on the booster screen, and unlocking a locked theme by a rewarded ad.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    private Application app;
    /**
     * Kept so that tests can pause and resume the booster screen around a returning picker.
     */
    private ActivityController<MainActivity> mainController;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity startMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return mainController.get();
    }

    /** The skin button of the booster screen, then the picker it asked for, with its list filled. */
    private ThemeChoiceActivity openPicker(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.iv_skin).performClick();
        idle();
        // The request is captured from the shadow and then cleared, so later checks of started
        // activities begin empty.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1135, request.requestCode);
        shadowOf(main).clearNextStartedActivities();
        return startPicker(request.intent);
    }

    private static ThemeChoiceActivity startPicker(Intent intent) throws InterruptedException {
        ThemeChoiceActivity picker = Robolectric.buildActivity(ThemeChoiceActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_skin);
        // The list is filled asynchronously; this polls up to 200 times at 10 ms until all seven
        // items, six themes and the footer, are present.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < 7; i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
        return picker;
    }

    private static View item(ThemeChoiceActivity picker, int position) {
        RecyclerView list = picker.findViewById(R.id.rv_skin);
        // findViewHolderForAdapterPosition returns null for items that are not laid out, so this
        // helper is used only for visible positions.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int drawableRes(ImageView view) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so icons are
        // compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickerShowsSixThemesLockedButTheFirst() throws Exception {
        MainActivity main = startMain();
        ImageView skinButton = main.findViewById(R.id.iv_skin);
        // the red "new" dot until the button is first used
        assertEquals(R.drawable.ic_skin_red_point, drawableRes(skinButton));
        ThemeChoiceActivity picker = openPicker(main);
        // Using the button clears the red dot, leaving the plain icon.
        assertEquals(R.drawable.ic_skin, drawableRes(skinButton));

        RecyclerView list = picker.findViewById(R.id.rv_skin);
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        assertEquals(3, grid.getSpanCount());
        assertEquals(7, list.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            View item = item(picker, i);
            // Only theme 0 is unlocked and selected at first; positions 1 to 5 show a lock.
            assertEquals(i != 0, item.findViewById(R.id.iv_lock).getVisibility() == View.VISIBLE);
            assertEquals(i == 0, item.findViewById(R.id.iv_selected_state).getVisibility() == View.VISIBLE);
        }
        // the continue footer takes the whole row
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(6));
        assertEquals(app.getString(R.string.more_themes_coming), ((TextView) ((android.view.ViewGroup) item(picker, 6)).getChildAt(0)).getText().toString());
    }

    @Test
    public void choosingAnUnlockedThemeAppliesItAndReturns() throws Exception {
        // Pre-unlocking theme 2 makes the tap apply it directly instead of asking for an ad.
        PreferenceHelper.putBoolean(app, "is_theme_unlocked:2", true);
        MainActivity main = startMain();
        ThemeChoiceActivity picker = openPicker(main);
        item(picker, 2).performClick();
        idle();
        assertEquals("white", SkinCompatManager.getInstance().getCurSkinName());
        assertEquals(2, PreferenceHelper.getInt(app, "theme_num", 0));
        assertTrue(picker.isFinishing());
        assertEquals(3235, shadowOf(picker).getResultCode());

        // back on the booster screen: the second interstitial has not loaded, so the screen goes on
        shadowOf(main).receiveResult(new Intent(main, ThemeChoiceActivity.class), 3235, null);
        // Pausing and resuming lets the booster screen handle the result it has just received.
        mainController.pause().resume();
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    /** What the view draws, as Robolectric's canvas records it. */
    private static String drawn(View view) {
        // A bitmap the size of the view receives the drawing; Robolectric's canvas keeps a text
        // description of each drawable drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    /** The christmas skin's art: background, knob face, red dot, title. */
    private static void assertChristmasSkin(MainActivity main, boolean redDot) {
        View drawer = main.findViewById(R.id.drawer_layout);
        // The christmas background is a GradientDrawable whose fill colour is checked exactly.
        assertEquals(Color.parseColor("#7A0E12"), ((GradientDrawable) drawer.getBackground()).getColor().getDefaultColor());
        assertTrue(drawn(main.findViewById(R.id.in_boost)).contains("drawable/ic_knob_christmas "));
        assertEquals(redDot ? R.drawable.ic_skin_red_point_christmas : R.drawable.ic_skin,
                drawableRes(main.findViewById(R.id.iv_skin)));
        assertEquals(main.getString(R.string.merry_christmas),
                ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void theSkinShowsOnTheBoosterScreenAndAtTheNextStart() throws Exception {
        PreferenceHelper.putBoolean(app, "is_theme_unlocked:3", true);
        MainActivity main = startMain();
        // The trailing space keeps "ic_knob" from also matching "ic_knob_christmas".
        assertTrue(drawn(main.findViewById(R.id.in_boost)).contains("drawable/ic_knob "));
        item(openPicker(main), 3).performClick();
        mainController.pause().resume();
        idle();
        assertChristmasSkin(main, false);

        // The first booster screen is closed before a new one starts with the stored theme.
        mainController.pause().stop().destroy();
        // the next start: a new "new" dot for the new theme, in that theme's art
        assertChristmasSkin(startMain(), true);
    }

    private static void tapDialog(ThemeChoiceActivity picker, int buttonId) {
        // The unlock dialog is found by its fragment tag, and its buttons are tapped through the
        // fragment's Dialog.
        DialogFragment dialog = (DialogFragment) picker.getSupportFragmentManager().findFragmentByTag("AdDialogFragment");
        dialog.getDialog().findViewById(buttonId).performClick();
        idle();
    }

    @Test
    public void aLockedThemeStaysLockedWhenTheAdDoesNotCome() throws Exception {
        // No ad load is prepared in this test, so no unlock attempt can succeed.
        ThemeChoiceActivity picker = startPicker(new Intent(app, ThemeChoiceActivity.class));
        View overlay = picker.findViewById(R.id.ll_shaper);
        item(picker, 1).performClick();
        idle();
        // Cancel only removes the dialog.
        tapDialog(picker, R.id.tv_cancel);
        assertNull(picker.getSupportFragmentManager().findFragmentByTag("AdDialogFragment"));

        item(picker, 1).performClick();
        idle();
        tapDialog(picker, R.id.tv_allow);
        // Allow shows the loading overlay while the ad is awaited; Back hides it and leaves the
        // picker open.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        picker.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(picker.isFinishing());

        item(picker, 1).performClick();
        idle();
        tapDialog(picker, R.id.tv_allow);
        // Ten seconds of virtual time pass with no ad. The overlay is then hidden and the failure
        // toast shown, while the theme stays locked and no skin is applied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(app.getString(R.string.reward_cp_failed_content), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceHelper.getBoolean(app, "is_theme_unlocked:1"));
        assertEquals("", SkinCompatManager.getInstance().getCurSkinName());

        // With no active network, allow shows the no-network toast and never shows the overlay.
        shadowOf((ConnectivityManager) picker.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        item(picker, 1).performClick();
        idle();
        tapDialog(picker, R.id.tv_allow);
        assertEquals(app.getString(R.string.reward_ad_no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void theRewardedAdUnlocksTheThemeWithTheBoostQuietedMeanwhile() throws Exception {
        PreferenceHelper.putFloat(app, "boost_degree", 305f);
        List<int[]> boostCalls = new ArrayList<>();
        // A one-element array lets the anonymous service read the AudioManager that is assigned
        // later.
        AudioManager[] audio = new AudioManager[1];
        // Records each setBoostLevel call together with the music volume at that moment; every
        // other method does nothing.
        IBoostVolumeService.Stub boost = new IBoostVolumeService.Stub() {
            @Override public void setBoostLevel(int level) {
                boostCalls.add(new int[] {level, audio[0].getStreamVolume(AudioManager.STREAM_MUSIC)});
            }
            @Override public void previous() { }
            @Override public void playPause() { }
            @Override public void mute() { }
            @Override public void stopBoost() { }
            @Override public void next() { }
            @Override public void releaseEnhancer() { }
            @Override public void setBoostState(boolean enabled, int level) { }
            @Override public void setEnabled(boolean enabled) { }
            @Override public void setMuted(boolean muted) { }
            @Override public void setVolume(int volume) { }
            @Override public void unmute() { }
        };
        // Binding to BoostVolumeService hands back this in-process service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BoostVolumeService.class), boost);
        // The next ad load is filled, so this time the rewarded ad shows.
        StandInAds.fillNextLoad();

        ActivityController<ThemeChoiceActivity> controller =
                Robolectric.buildActivity(ThemeChoiceActivity.class, new Intent(app, ThemeChoiceActivity.class));
        ThemeChoiceActivity picker = controller.get();
        // controller.get() creates the activity before setup, so the music volume can be set to 10
        // before the picker's lifecycle runs.
        audio[0] = (AudioManager) picker.getSystemService(Context.AUDIO_SERVICE);
        audio[0].setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        controller.setup();
        for (int i = 0; i < 200 && ((RecyclerView) picker.findViewById(R.id.rv_skin)).getAdapter().getItemCount() < 7; i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
        item(picker, 4).performClick();
        idle();
        tapDialog(picker, R.id.tv_allow);
        // the ad covers the picker, and the picker comes back when it closes
        controller.pause().resume();
        idle();

        // The first call sets the boost to 0. The second arrives while the music volume is 3 and
        // sets a positive level, and the volume ends back at 10.
        assertEquals(0, boostCalls.get(0)[0]);
        assertEquals(3, boostCalls.get(1)[1]);
        assertTrue(boostCalls.get(1)[0] > 0);
        assertEquals(10, audio[0].getStreamVolume(AudioManager.STREAM_MUSIC));
        // The reward unlocks theme 4, selects it and applies the pink skin before the picker
        // finishes.
        assertTrue(PreferenceHelper.getBoolean(app, "is_theme_unlocked:4"));
        assertEquals(4, PreferenceHelper.getInt(app, "theme_num", 0));
        assertEquals("pink", SkinCompatManager.getInstance().getCurSkinName());
        assertEquals(app.getString(R.string.theme_unlocked), ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
        assertEquals(3235, shadowOf(picker).getResultCode()); // a theme chosen, as on the other paths
    }
}
