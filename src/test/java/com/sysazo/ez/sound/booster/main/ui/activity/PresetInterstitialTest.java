package com.sysazo.ez.sound.booster.main.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;

import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.service.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The booster screen's interstitials (every second preset tap, and after a theme was chosen) are
 * not loaded here: the preset applies at once and the screen goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class PresetInterstitialTest {

    @Test
    public void presetsApplyAtOnceWithoutAnAd() {
        Application app = RuntimeEnvironment.getApplication();
        // Playback stays idle because the music service is not bound here.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mute = main.findViewById(R.id.rl_preset_mute);
        View normal = main.findViewById(R.id.rl_preset_normal);

        mute.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        normal.performClick(); // the second tap arms the interstitial
        shadowOf(Looper.getMainLooper()).idle();
        // The second tap's preset applies even though the armed interstitial never loaded.
        assertTrue(normal.isSelected());

        // Called directly with request code 1135 and result code 3235, the pair the theme picker
        // returns.
        main.onActivityResult(1135, 3235, null); // back from the theme picker with a theme chosen
        shadowOf(Looper.getMainLooper()).idle();
        mute.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Selection moves, so only one preset is selected at a time.
        assertTrue(mute.isSelected());
        assertFalse(normal.isSelected());
    }
}
