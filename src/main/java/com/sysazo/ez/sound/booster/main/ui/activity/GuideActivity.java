/*
 * Shows a three-page onboarding pager with a tab indicator and leads the user to MainActivity.
 * onCreate inflates each guide layout once and then attaches the adapter, which hands out those
 * same page views and inflates the tab views. The start button on a page, or the skip text, opens
 * MainActivity and finishes this screen. Each page change logs its direction and page name, and
 * the skip text is hidden on the last page.
 */
package com.sysazo.ez.sound.booster.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.Analytics;
import com.ActivityEvents;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.base.view.ZoomInTextView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.BaseActivity;

public class GuideActivity extends BaseActivity {


    @BindView(R.id.guide_viewPager)
    ViewPager mGuideViewPager;
    @BindView(R.id.guide_indicator)
    FixedIndicatorView mGuideIndicator;
    @BindView(R.id.tv_skip)
    ZoomInTextView mTvSkip;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;
    /**
     * Pages are inflated once in onCreate and reused by the adapter, so getViewForPage must not run
     * before that loop.
     */
    private View[] guidePages = new View[3];
    /**
     * Its length drives getCount and indexes guidePages, so both arrays must stay the same length.
     */
    private int[] layoutIds = new int[]{
            R.layout.guide_1,
            R.layout.guide_2,
            R.layout.guide_3
    };

    /**
     * Used by getViewForTab; assigned in onCreate before setAdapter.
     */
    private LayoutInflater layoutInflater;
    private IndicatorViewPager.IndicatorPagerAdapter pagerAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
        @Override
        public int getCount() {
            return layoutIds.length;
        }

        @Override
        public View getViewForPage(int indexPage) {
            View view = guidePages[indexPage];
            // Pages are inflated with a null parent, which drops the root layout params from the
            // XML, so the page is set to fill the pager here.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Only a page whose layout contains tv_start gets a handler; other pages are returned
            // unchanged.
            TextView button = view.findViewById(R.id.tv_start);
            if (button != null) {
                button.setOnClickListener((v) -> {
                    startMainActivity(v);
                });
            }
            return view;
        }

        @Override
        public View getViewForTab(View convertView, ViewGroup container) {
            // Reuses convertView when the indicator supplies one and inflates tab_guide only when
            // it does not.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.tab_guide, container, false);
            }
            return convertView;
        }

        private void startMainActivity(View v) {
            // Uses the context field inherited from BaseActivity; the transition overrides of 0
            // open MainActivity with no animation.
            startActivity(new Intent(context, MainActivity.class));
            overridePendingTransition(0, 0);
            // Finishing removes the guide from the back stack, so Back from MainActivity does not
            // return here.
            finish();
            Analytics.logEvent(context, "introduction_page_button", "start");
        }
    };
    /**
     * Last selected position; it starts at 0 to match the pager's first page and is compared in
     * onPageSelected to get the direction.
     */
    int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        ActivityEvents.adjustRootView(this, mTvSkip);
        for (int i = 0; i < guidePages.length; i++) {
            guidePages[i] = LayoutInflater.from(context).inflate(layoutIds[i], null, false);
        }
        // Same views as the bound fields, looked up again by id to build the IndicatorViewPager.
        Indicator indicatorView = findViewById(R.id.guide_indicator);
        ViewPager viewPager = findViewById(R.id.guide_viewPager);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        layoutInflater = LayoutInflater.from(getApplicationContext());
        indicatorViewPager.setAdapter(pagerAdapter);
        // The first page is logged here because the listener is added after setup and reports only
        // later selections.
        Analytics.logEvent(context, "inroduction_page_expose", "page_boost_1");
        mGuideViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                String action = "";
                // Moving 0 to 1 logs "next_page" and 2 to 1 logs "last_page"; reselecting the same
                // position logs an empty action.
                if (position > currentPage) {
                    action = "next_page";
                } else if (position < currentPage) {
                    action = "last_page";
                }
                currentPage = position;
                Analytics.logEvent(context, "introduction_page_button", action);
                String pageName = "";

                // Positions outside 0 to 2 leave pageName empty, which three pages cannot produce.
                switch (position) {
                    case 0:
                        pageName = "page_boost_1";
                        break;
                    case 1:
                        pageName = "page_player_2";
                        break;
                    case 2:
                        pageName = "page_theme_3";
                        break;
                }
                Analytics.logEvent(context, "inroduction_page_expose", pageName);
                // INVISIBLE hides the skip text on the last page but keeps its space, so the
                // layout does not shift.
                if (position == 2) {
                    mTvSkip.setVisibility(View.INVISIBLE);
                } else {
                    mTvSkip.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Wired by GuideActivity_ViewBinding through a debouncing click listener.
     */
    @OnClick(R.id.tv_skip)
    public void onViewClicked() {
        startActivity(new Intent(this.context, MainActivity.class));
        this.overridePendingTransition(0, 0);
        finish();
        // Logs a one-based page number; only skip_1 and skip_2 are sent, a skip from the last page
        // is not logged.
        int index = mGuideViewPager.getCurrentItem() + 1;
        if (index <= 2) {
            Analytics.logEvent(context, "introduction_page_button", "skip_" + index);
        }
    }
}
