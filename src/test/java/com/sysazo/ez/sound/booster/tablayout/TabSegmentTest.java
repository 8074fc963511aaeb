package com.sysazo.ez.sound.booster.tablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The tab strip shows one tab per page title, marks the pager's page, and a tab click reaches the
 * listener.
 */
@RunWith(RobolectricTestRunner.class)
public class TabSegmentTest {

    @Test
    public void tabsFollowThePager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "Page " + position;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = new View(container.getContext());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        TabSegment tabs = new TabSegment(activity);
        int[] clicked = {-1};
        tabs.setOnTabClickListener(index -> clicked[0] = index);
        tabs.setupWithViewPager(pager);

        assertEquals(3, tabs.getTabCount());
        assertEquals("Page 2", tabs.getAdapter().views.get(2).getText().toString());
        assertTrue(tabs.getAdapter().views.get(0).isSelected());

        tabs.getAdapter().views.get(2).performClick();
        assertEquals(2, clicked[0]);

        pager.setCurrentItem(1, false);
        assertTrue(tabs.getAdapter().views.get(1).isSelected());
    }
}
