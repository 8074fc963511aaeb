/*
 * Hosts the main music screen: a four-page pager of playlist, song, artist and album fragments
 * under a tab strip. Buttons for folders, search and back each log an analytics event. The pager
 * is built only after storage permission is granted, either from the permission callback or on
 * return from the settings request; a refusal closes the activity. While paging, the tab views are
 * scaled so the current tab is enlarged, and each page selection logs its own event.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ActivityEvents;
import com.Analytics;
import com.yanzhenjie.permission.runtime.Permission;
import com.PermissionCallbackHelper;
import com.yanzhenjie.permission.AndPermission;
import androidx.core.content.res.ResourcesCompat;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.example.xm.AdsX;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.ui.base.BaseMiniPlayerActivity;
import com.sysazo.ez.sound.booster.music.ui.fragment.AlbumFragment;
import com.sysazo.ez.sound.booster.music.ui.fragment.ArtistFragment;
import com.sysazo.ez.sound.booster.music.ui.fragment.PlaylistFragment;
import com.sysazo.ez.sound.booster.music.ui.fragment.SongFragment;
import com.sysazo.ez.sound.booster.tablayout.TabSegment;

import java.util.List;

public class MusicActivity extends BaseMiniPlayerActivity {

    @BindView(R.id.tab_segment)
    TabSegment mTabSegment;
    @BindView(R.id.vp_music)
    ViewPager mVpMusic;

    /**
     * Each button opens its screen and then logs an mp_main_page event naming the action.
     */
    @OnClick(R.id.iv_file)
    void openLocalFile() {
        startActivity(new Intent(this, LocalFolderActivity.class));
        Analytics.logEvent(this, "mp_main_page", "folder");
    }

    @OnClick(R.id.iv_search)
    void openSearch() {
        startActivity(new Intent(this, SearchActivity.class));
        Analytics.logEvent(this, "mp_main_page", "search");
    }

    @OnClick(R.id.iv_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Analytics.logEvent(this, "mp_main_page", "back");
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_music;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AdsX().LoadFull(MusicActivity.this);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ActivityEvents.setStatusBarTransparent(this);
        ButterKnife.bind(this);
        // Tabs are not built here. initTabs runs only from onGranted or from onActivityResult, so
        // the pager stays empty until permission is confirmed.
        PermissionCallbackHelper.request(this, new PermissionCallbackHelper.Callback() {
            @Override
            public final void onGranted() {
                initTabs();
            }

            @Override
            public final void onDenied() {
                finish();
            }
        });
        Analytics.logEvent(this, "interface", "playlist_tab");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings request code is handled. On return, storage permission is checked
        // again: if granted the tabs are built, otherwise the activity finishes as it does on
        // denial.
        if (requestCode == PermissionCallbackHelper.REQUEST_CODE_SETTINGS) {
            if (AndPermission.hasPermissions(this, Permission.Group.STORAGE)) {
                initTabs();
            } else {
                finish();
            }
        }
    }

    private void initTabs() {
        FragmentPagerItemAdapter pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add(R.string.playlist, PlaylistFragment.class)
                .add(R.string.songs, SongFragment.class)
                .add(R.string.artists, ArtistFragment.class)
                .add(R.string.albums, AlbumFragment.class)
                .create());
        mVpMusic.setAdapter(pagerAdapter);
        // Because the limit equals the page count, all four fragments stay alive instead of being
        // recreated after they are swiped away.
        mVpMusic.setOffscreenPageLimit(pagerAdapter.getCount());
        mVpMusic.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                super.onPageSelected(position);
                String eventId;
                // Positions follow the order in which pages were added above; any other position
                // gives no event.
                switch (position) {
                    case 0:
                        eventId = "mp_playlist";
                        break;
                    case 1:
                        eventId = "mp_songs";
                        break;
                    case 2:
                        eventId = "mp_artists";
                        break;
                    case 3:
                        eventId = "mp_albums";
                        break;
                    default:
                        eventId = null;
                        break;
                }
                if (!TextUtils.isEmpty(eventId)) {
                    Analytics.logEvent(MusicActivity.this, "interface", eventId);
                }
            }

            @Override
            public final void onPageScrolled(int position, float offset, int offsetPx) {
                super.onPageScrolled(position, offset, offsetPx);
                List<TabSegment.TabItemView> indicators = mTabSegment.getAdapter().views;
                // The tab views may not all exist in the first scroll callbacks. Scaling waits
                // until there is one view per tab, so the loop never indexes past the list.
                if (indicators == null || indicators.size() < mTabSegment.getTabCount()) {
                    return;
                }
                // Scale the current tab down and the next one up while swiping
                for (int i = 0; i < mTabSegment.getTabCount(); i++) {
                    TabSegment.TabItemView indicator = indicators.get(i);
                    float scale = 1.0F;
                    // Example: at position 1 with offset 0.4, tab 1 scales to 1.5 - 0.2 = 1.3 and
                    // tab 2 to 1.0 + 0.2 = 1.2, while every other tab resets to 1.0. At rest
                    // (offset 0) the current tab sits at 1.5.
                    if (i == position) {
                        scale = 1.5F - 0.5F * offset;
                    } else if (i == position + 1) {
                        scale = 1.0F + 0.5F * offset;
                    }
                    indicator.setScaleX(scale);
                    indicator.setScaleY(scale);
                }
            }
        });
        mTabSegment.setIndicatorDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tab_indicator, null));
        mTabSegment.setTypefaceProvider(new TabSegment.TypefaceProvider() {

        });
        // A tab click moves the pager to that page with animation through setCurrentTab.
        mTabSegment.setOnTabClickListener(this::setCurrentTab);
        mTabSegment.setupWithViewPager(mVpMusic);
    }

    private void setCurrentTab(int position) {
        mVpMusic.setCurrentItem(position, true);
    }
}
