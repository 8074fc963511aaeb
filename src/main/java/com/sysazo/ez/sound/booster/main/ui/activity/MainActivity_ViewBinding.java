package com.sysazo.ez.sound.booster.main.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.base.view.FitHeightTextView;
import com.sysazo.ez.sound.booster.base.view.LedVisualizerView;
import com.sysazo.ez.sound.booster.base.view.NativeAdTemplateView;
import com.sysazo.ez.sound.booster.base.view.OutterCircleBar;
import com.sysazo.ez.sound.booster.base.view.SkinInnnerCircleView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds MainActivity's views for ButterKnife. The constructor finds each view by id in source and
 * stores it in the matching activity field. Clickable views are found untyped, kept in a private
 * field and given a debouncing listener that calls the activity's one onViewClicked(View). unbind
 * reverses this in two passes, nulling every activity field and then detaching and dropping each
 * stored clickable view.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; unbind sets it to null to mark the bindings as cleared.
   */
  private MainActivity target;

  /**
   * Each of the sixteen View fields below keeps one clickable view so unbind can remove its
   * listener.
   */
  private View skinView;

  private View nextView;

  private View playButtonView;

  private View prevView;

  private View presetMuteView;

  private View presetNormalView;

  private View preset100View;

  private View preset130View;

  private View preset160View;

  private View presetMaxView;

  private View menuView;

  private View feedbackView;

  private View shareView;

  private View policyView;

  private View moreAppView;

  private View openMusicView;

  /**
   * Lookups run in a fixed order; a missing id or a wrong type throws at that point, and every
   * field after it stays unset.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;
    // Scratch reference reused for each clickable view before it is cast and stored.
    View view;

    // findRequiredViewAsType finds and casts in one step; the description string only appears in
    // the exception message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Clickable views take two steps, find then cast, so the same untyped View can be kept and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.iv_skin, "field 'mIvSkin' and method 'onViewClicked'");
    target.mIvSkin = Utils.castView(view, R.id.iv_skin, "field 'mIvSkin'", ImageView.class);
    skinView = view;
    // All sixteen listeners call the same onViewClicked(View), so the view passed in is the only
    // thing that tells the sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // This target is the constructor parameter captured by the listener, not the field, so it
        // stays reachable until unbind removes the listener.
        target.onViewClicked(view);
      }
    });
    target.mTvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'mTvSongName'", TextView.class);
    target.mTvArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'mTvArtist'", TextView.class);
    target.mConScreen = Utils.findRequiredViewAsType(source, R.id.con_screen, "field 'mConScreen'", ConstraintLayout.class);
    // The next, play and previous controls are bound the same way as the skin view.
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'mIvPlayerNext' and method 'onViewClicked'");
    target.mIvPlayerNext = Utils.castView(view, R.id.iv_next, "field 'mIvPlayerNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_button, "field 'mIvPlayButton' and method 'onViewClicked'");
    target.mIvPlayButton = Utils.castView(view, R.id.iv_play_button, "field 'mIvPlayButton'", ImageView.class);
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pre, "field 'mIvPre' and method 'onViewClicked'");
    target.mIvPre = Utils.castView(view, R.id.iv_pre, "field 'mIvPre'", ImageView.class);
    prevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The boost knob group: background image, OutterCircleBar, inner circle view and container,
    // bound as plain fields.
    target.mIvBgBoost = Utils.findRequiredViewAsType(source, R.id.iv_bg_boost, "field 'mIvBgBoost'", ImageView.class);
    target.mOcbFgBoost = Utils.findRequiredViewAsType(source, R.id.ocb_fg_boost, "field 'mOcbFgBoost'", OutterCircleBar.class);
    target.mInBoost = Utils.findRequiredViewAsType(source, R.id.in_boost, "field 'mInBoost'", SkinInnnerCircleView.class);
    target.mRlKnob1 = Utils.findRequiredViewAsType(source, R.id.rl_knob_1, "field 'mRlKnob1'", RelativeLayout.class);
    // The volume knob group uses the same four types in the same order as the boost group.
    target.mIvBgVolume = Utils.findRequiredViewAsType(source, R.id.iv_bg_volume, "field 'mIvBgVolume'", ImageView.class);
    target.mOcbFgVolume = Utils.findRequiredViewAsType(source, R.id.ocb_fg_volume, "field 'mOcbFgVolume'", OutterCircleBar.class);
    target.mInVolume = Utils.findRequiredViewAsType(source, R.id.in_volume, "field 'mInVolume'", SkinInnnerCircleView.class);
    target.mRlKnob2 = Utils.findRequiredViewAsType(source, R.id.rl_knob_2, "field 'mRlKnob2'", RelativeLayout.class);
    // Two separate LedVisualizerView fields, one for each id.
    target.mLedVisualizerLeft = Utils.findRequiredViewAsType(source, R.id.led_visualizer_left, "field 'mLedVisualizerLeft'", LedVisualizerView.class);
    target.mLedVisualizerRight = Utils.findRequiredViewAsType(source, R.id.led_visualizer_right, "field 'mLedVisualizerRight'", LedVisualizerView.class);
    target.mFtBoost = Utils.findRequiredViewAsType(source, R.id.ft_boost, "field 'mFtBoost'", FitHeightTextView.class);
    // Six preset rows follow, each with its own stored view and listener.
    view = Utils.findRequiredView(source, R.id.rl_preset_mute, "field 'mRlPresetMute' and method 'onViewClicked'");
    target.mRlPresetMute = Utils.castView(view, R.id.rl_preset_mute, "field 'mRlPresetMute'", RelativeLayout.class);
    presetMuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_preset_normal, "field 'mRlPresetNormal' and method 'onViewClicked'");
    target.mRlPresetNormal = Utils.castView(view, R.id.rl_preset_normal, "field 'mRlPresetNormal'", RelativeLayout.class);
    presetNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_preset_100, "field 'mRlPreset100' and method 'onViewClicked'");
    target.mRlPreset100 = Utils.castView(view, R.id.rl_preset_100, "field 'mRlPreset100'", RelativeLayout.class);
    preset100View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_preset_130, "field 'mRlPreset130' and method 'onViewClicked'");
    target.mRlPreset130 = Utils.castView(view, R.id.rl_preset_130, "field 'mRlPreset130'", RelativeLayout.class);
    preset130View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_preset_160, "field 'mRlPreset160' and method 'onViewClicked'");
    target.mRlPreset160 = Utils.castView(view, R.id.rl_preset_160, "field 'mRlPreset160'", RelativeLayout.class);
    preset160View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_preset_max, "field 'mRlPresetMax' and method 'onViewClicked'");
    target.mRlPresetMax = Utils.castView(view, R.id.rl_preset_max, "field 'mRlPresetMax'", RelativeLayout.class);
    presetMaxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Menu button and drawer items, all routed to the same handler.
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'mIvMenu' and method 'onViewClicked'");
    target.mIvMenu = Utils.castView(view, R.id.iv_menu, "field 'mIvMenu'", ImageView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "field 'mLlFeedback' and method 'onViewClicked'");
    target.mLlFeedback = Utils.castView(view, R.id.ll_feedback, "field 'mLlFeedback'", LinearLayout.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'mLlShare' and method 'onViewClicked'");
    target.mLlShare = Utils.castView(view, R.id.ll_share, "field 'mLlShare'", LinearLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_policy, "field 'mLlPolicy' and method 'onViewClicked'");
    target.mLlPolicy = Utils.castView(view, R.id.ll_policy, "field 'mLlPolicy'", LinearLayout.class);
    policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_more_app, "field 'mLlMoreApp' and method 'onViewClicked'");
    target.mLlMoreApp = Utils.castView(view, R.id.ll_more_app, "field 'mLlMoreApp'", LinearLayout.class);
    moreAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Containers bound only as fields, with no click handling.
    target.mLlLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'mLlLeft'", LinearLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mLlToolbar = Utils.findRequiredViewAsType(source, R.id.ll_toolbar, "field 'mLlToolbar'", LinearLayout.class);
    target.mLySlideBanner = Utils.findRequiredViewAsType(source, R.id.lySlideBanner, "field 'mLySlideBanner'", RelativeLayout.class);
    target.mNativeAdTemplateView = Utils.findRequiredViewAsType(source, R.id.native_ad_template_view, "field 'mNativeAdTemplateView'", NativeAdTemplateView.class);
    // This button gets a listener but no activity field; the description names only the method.
    view = Utils.findRequiredView(source, R.id.btn_open_music, "method 'onViewClicked'");
    // This stored reference is the only handle to the button, so unbind can detach its listener
    // through it.
    openMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  /**
   * Clears in two passes: activity fields first, then listeners and the stored clickable views.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so a later call fails at the check above.
    this.target = null;

    // Each of the 35 fields set in the constructor is nulled here, so adding a binding means
    // adding a line in both places.
    target.mTvTitle = null;
    target.mIvSkin = null;
    target.mTvSongName = null;
    target.mTvArtist = null;
    target.mConScreen = null;
    target.mIvPlayerNext = null;
    target.mIvPlayButton = null;
    target.mIvPre = null;
    target.mIvBgBoost = null;
    target.mOcbFgBoost = null;
    target.mInBoost = null;
    target.mRlKnob1 = null;
    target.mIvBgVolume = null;
    target.mOcbFgVolume = null;
    target.mInVolume = null;
    target.mRlKnob2 = null;
    target.mLedVisualizerLeft = null;
    target.mLedVisualizerRight = null;
    target.mFtBoost = null;
    target.mRlPresetMute = null;
    target.mRlPresetNormal = null;
    target.mRlPreset100 = null;
    target.mRlPreset130 = null;
    target.mRlPreset160 = null;
    target.mRlPresetMax = null;
    target.mIvMenu = null;
    target.mLlFeedback = null;
    target.mLlShare = null;
    target.mLlPolicy = null;
    target.mLlMoreApp = null;
    target.mLlLeft = null;
    target.mDrawerLayout = null;
    target.mLlToolbar = null;
    target.mLySlideBanner = null;
    target.mNativeAdTemplateView = null;

    // Removing each listener drops the captured activity reference it held.
    skinView.setOnClickListener(null);
    skinView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    prevView.setOnClickListener(null);
    prevView = null;
    presetMuteView.setOnClickListener(null);
    presetMuteView = null;
    presetNormalView.setOnClickListener(null);
    presetNormalView = null;
    preset100View.setOnClickListener(null);
    preset100View = null;
    preset130View.setOnClickListener(null);
    preset130View = null;
    preset160View.setOnClickListener(null);
    preset160View = null;
    presetMaxView.setOnClickListener(null);
    presetMaxView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    policyView.setOnClickListener(null);
    policyView = null;
    moreAppView.setOnClickListener(null);
    moreAppView = null;
    // The open-music button has no activity field, so this is the only place its listener is
    // removed.
    openMusicView.setOnClickListener(null);
    openMusicView = null;
  }
}
