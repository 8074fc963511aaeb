/*
 * Drives the guide screen with synthetic touch drags on its ViewPager. It checks the page changes,
 * the Skip view's visibility on the last page, and that Start and Skip each launch MainActivity
 * and finish the guide. drag builds each gesture from MotionEvents on Robolectric's virtual clock.
 * assertOpensBooster reads the started intent from the activity's shadow.
 */
package com.sysazo.ez.sound.booster.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.sysazo.ez.sound.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The guide: three pages to swipe through, Skip hidden on the last one, and Skip or Start leading
 * to the booster screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void swipeToTheLastPageAndStartOrSkipOpensTheBooster() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewPager);
        View skip = guide.findViewById(R.id.tv_skip);
        assertEquals(3, pager.getAdapter().getCount());

        // Two left swipes move from page 0 to page 1 and then to page 2, the last of the three
        // pages.
        for (int page = 1; page <= 2; page++) {
            swipeLeft(pager);
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(View.INVISIBLE, skip.getVisibility());
        // Swiping back to page 1 must bring Skip back; the next left swipe returns to the last
        // page, where Start is then tapped.
        swipeRight(pager);
        assertEquals(View.VISIBLE, skip.getVisibility());
        swipeLeft(pager);

        guide.findViewById(R.id.tv_start).findViewById(R.id.tv_start).performClick();
        assertOpensBooster(guide);

        // A second, fresh guide is built for Skip because the first one is already finishing.
        GuideActivity second = Robolectric.buildActivity(GuideActivity.class).setup().get();
        second.findViewById(R.id.tv_skip).performClick();
        assertOpensBooster(second);
    }

    private static void swipeLeft(ViewPager pager) {
        // A negative dx moves the finger leftward over 70% of the pager width, which brings in the
        // next page.
        drag(pager, -pager.getWidth() * 0.7f);
    }

    private static void swipeRight(ViewPager pager) {
        drag(pager, pager.getWidth() * 0.7f);
    }

    /** A finger drag across the middle of the pager, 10 moves 16 ms apart. */
    private static void drag(ViewPager pager, float dx) {
        // Centres the drag on the pager: for a 1000-pixel pager and a dx of -700, x starts at 500
        // + 350 = 850 and the finger lifts at 150.
        float x = pager.getWidth() / 2f - dx / 2;
        float y = pager.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Advancing the clock between moves gives each event a real time delta, so the pager
            // sees a drag lasting about 160 ms rather than an instant jump.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, x + dx, y, 0));
        // Idling one second of virtual time lets the settling scroll finish, so getCurrentItem
        // reports the new page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void assertOpensBooster(GuideActivity guide) {
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
