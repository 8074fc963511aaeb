/*
 * Binds MusicActivity to its views. The constructor fills the tab strip and pager fields. It hooks
 * the file, search and back views to openLocalFile, openSearch and onBackPressed through
 * debouncing click listeners that suppress rapid repeat taps. Each of these views is kept so
 * unbind can detach it. unbind clears the fields, listeners and stored views, then calls the
 * parent's unbind, and can succeed only once.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.ui.base.BaseMiniPlayerActivity_ViewBinding;
import com.sysazo.ez.sound.booster.tablayout.TabSegment;

public class MusicActivity_ViewBinding extends BaseMiniPlayerActivity_ViewBinding {
    private MusicActivity target;

    private View fileView;

    private View searchView;

    private View backView;

    public MusicActivity_ViewBinding(final MusicActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Required lookups throw if the id is missing from the layout or the view has another
        // type.
        target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tab_segment, "field 'mTabSegment'", TabSegment.class);
        target.mVpMusic = Utils.findRequiredViewAsType(source, R.id.vp_music, "field 'mVpMusic'", ViewPager.class);
        // The local view variable is reused for each button; only the copies in fileView,
        // searchView and backView remain for unbind.
        view = Utils.findRequiredView(source, R.id.iv_file, "method 'openLocalFile'");
        fileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.openLocalFile();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search, "method 'openSearch'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.openSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        MusicActivity target = this.target;

        // target is set to null right after this check, so a repeat unbind throws instead of
        // touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mTabSegment = null;
        target.mVpMusic = null;
        fileView.setOnClickListener(null);
        fileView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        backView.setOnClickListener(null);
        backView = null;

        // The parent's bindings are released last, after this class has cleared its own.
        super.unbind();
    }
}
