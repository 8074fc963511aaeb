/*
 * Connects a PlaylistFragment to its inflated view. The constructor looks up the header layout and
 * the playlist RecyclerView by id and stores them in the fragment's fields. It then attaches click
 * listeners to five views that call the fragment's openLastAdded, openRecentlyPlayed,
 * openMostPlayed, multiPick and createPlaylist methods. Each clicked view is kept in a field so
 * that unbind can detach its listener later. unbind clears the fragment's fields and every
 * listener, and it only works once.
 */
package com.sysazo.ez.sound.booster.music.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.sysazo.ez.sound.booster.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PlaylistFragment_ViewBinding implements Unbinder {
  private PlaylistFragment target;

  private View viewMultiPick;

  private View viewLastAdded;

  private View viewRecentlyPlayed;

  private View viewMostPlayed;

  private View viewCreatePlaylist;

  /**
   * Every lookup is required: ButterKnife's Utils throws if an id is missing from source or the
   * view has the wrong type. The quoted string names the field or method in that error message.
   */
  public PlaylistFragment_ViewBinding(final PlaylistFragment target, View source) {
    this.target = target;

    View view;
    target.mLayoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'mLayoutHeader'", LinearLayout.class);
    target.mRvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_playlist, "field 'mRvPlaylist'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_last_added, "method 'openLastAdded'");
    viewLastAdded = view;
    // DebouncingOnClickListener drops taps that follow the first too quickly, so a double tap
    // opens the screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openLastAdded();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_recently_played, "method 'openRecentlyPlayed'");
    viewRecentlyPlayed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openRecentlyPlayed();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_most_played, "method 'openMostPlayed'");
    viewMostPlayed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openMostPlayed();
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
    view = Utils.findRequiredView(source, R.id.iv_create_playlist, "method 'createPlaylist'");
    viewCreatePlaylist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createPlaylist();
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistFragment target = this.target;
    // A null target marks a binding that was already cleared, so a second call fails here instead
    // of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutHeader = null;
    target.mRvPlaylist = null;

    // Each anonymous listener captures the fragment, so removing it stops a view that outlives the
    // binding from keeping the fragment reachable.
    viewLastAdded.setOnClickListener(null);
    viewLastAdded = null;
    viewRecentlyPlayed.setOnClickListener(null);
    viewRecentlyPlayed = null;
    viewMostPlayed.setOnClickListener(null);
    viewMostPlayed = null;
    viewMultiPick.setOnClickListener(null);
    viewMultiPick = null;
    viewCreatePlaylist.setOnClickListener(null);
    viewCreatePlaylist = null;
  }
}
