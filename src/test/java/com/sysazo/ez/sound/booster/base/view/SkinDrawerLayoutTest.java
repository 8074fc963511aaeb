package com.sysazo.ez.sound.booster.base.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;

import com.ThemeManager;
import com.ThemeUtil;
import com.sysazo.ez.sound.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing a theme (the skin library stand-in) reloads a skinned view's background as
 * "<entry>_<skin>" and stores the skin; the default theme brings the plain resource back.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinDrawerLayoutTest {

    private static int color(SkinDrawerLayout layout) {
        return ((GradientDrawable) layout.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void themeChoiceReskinsTheBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkinDrawerLayout layout = new SkinDrawerLayout(activity, null);
        layout.setBackgroundResource(R.drawable.bg_main);
        activity.setContentView(layout);
        assertEquals(0xFF1E2233, color(layout));

        ThemeUtil.applyTheme(3);
        assertEquals("christmas", ThemeManager.getInstance().getCurSkinName());
        assertEquals(0xFF7A0E12, color(layout));

        ThemeUtil.applyTheme(0);
        assertEquals("", ThemeManager.getInstance().getCurSkinName());
        assertEquals(0xFF1E2233, color(layout));
    }
}
