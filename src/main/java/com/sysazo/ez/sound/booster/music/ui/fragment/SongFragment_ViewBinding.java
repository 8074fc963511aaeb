/*
 * Connects a SongFragment to its inflated view. It stores the count label, the song RecyclerView
 * and the native ad view in the fragment's fields. It attaches click listeners so the count label
 * and the play-all button both call playAll, multi-pick calls multiPick and the sort icon calls
 * changeSortOrder. Each clicked view is kept so that unbind can detach its listener. unbind clears
 * everything and throws if it is called a second time.
 */
package com.sysazo.ez.sound.booster.music.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.base.view.NativeAdTemplateView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SongFragment_ViewBinding implements Unbinder {
  private SongFragment target;

  private View viewSongCount;

  private View viewPlayAll;

  private View viewMultiPick;

  private View viewSortOrder;

  public SongFragment_ViewBinding(final SongFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. castView then checks that the view
    // is a TextView, and the message names both uses in case the lookup fails.
    view = Utils.findRequiredView(source, R.id.tv_song_count, "field 'mTvSongCount' and method 'playAll'");
    target.mTvSongCount = Utils.castView(view, R.id.tv_song_count, "field 'mTvSongCount'", TextView.class);
    viewSongCount = view;
    // Taps that follow the first too quickly are dropped, so one burst of taps calls playAll once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playAll();
      }
    });
    // These two views are fields only and get no listener, so unbind does not need to keep their
    // views.
    target.mRvSong = Utils.findRequiredViewAsType(source, R.id.rv_song, "field 'mRvSong'", RecyclerView.class);
    target.mNativeAdTemplateView = Utils.findRequiredViewAsType(source, R.id.native_ad_template_view, "field 'mNativeAdTemplateView'", NativeAdTemplateView.class);
    view = Utils.findRequiredView(source, R.id.tv_play_all, "method 'playAll'");
    viewPlayAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_multi_pick, "method 'multiPick'");
    viewMultiPick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.multiPick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sort_order, "method 'changeSortOrder'");
    viewSortOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeSortOrder();
      }
    });
  }

  @Override
  public void unbind() {
    SongFragment target = this.target;
    // A null target marks a binding that was already cleared, so a repeated call fails instead of
    // touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSongCount = null;
    target.mRvSong = null;
    target.mNativeAdTemplateView = null;

    // Each listener captures the fragment, so it is removed before the reference is dropped;
    // otherwise a view that outlives the binding would keep the fragment reachable.
    viewSongCount.setOnClickListener(null);
    viewSongCount = null;
    viewPlayAll.setOnClickListener(null);
    viewPlayAll = null;
    viewMultiPick.setOnClickListener(null);
    viewMultiPick = null;
    viewSortOrder.setOnClickListener(null);
    viewSortOrder = null;
  }
}
