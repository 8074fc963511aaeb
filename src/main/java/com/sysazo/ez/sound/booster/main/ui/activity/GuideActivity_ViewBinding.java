/*
 * Binds GuideActivity's views for ButterKnife. The constructor looks up each view by id in source,
 * casts it into the activity's field and routes skip clicks to onViewClicked. unbind nulls those
 * fields and detaches the listener.
 */
package com.sysazo.ez.sound.booster.main.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.base.view.ZoomInTextView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.shizhefei.view.indicator.FixedIndicatorView;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View skipView;

  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;
    View view;
    target.mGuideViewPager = Utils.findRequiredViewAsType(source, R.id.guide_viewPager, "field 'mGuideViewPager'", ViewPager.class);
    target.mGuideIndicator = Utils.findRequiredViewAsType(source, R.id.guide_indicator, "field 'mGuideIndicator'", FixedIndicatorView.class);
    // findRequiredView throws if the id is missing, with the description string in the message;
    // castView throws if the type does not match.
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'mTvSkip' and method 'onViewClicked'");
    target.mTvSkip = Utils.castView(view, R.id.tv_skip, "field 'mTvSkip'", ZoomInTextView.class);
    // Kept so unbind can remove the listener after the activity's field is cleared.
    skipView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on skip does not start
    // MainActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuideViewPager = null;
    target.mGuideIndicator = null;
    target.mTvSkip = null;
    target.mRlContent = null;

    skipView.setOnClickListener(null);
    skipView = null;
  }
}
