/*
 * Connects the three rows of the folder options sheet (play next, add to queue, add to playlist)
 * to the sheet's single onClick, which tells them apart by view id. Each row gets a debounced
 * listener and is kept so unbind can detach it; a second unbind throws.
 */
package com.sysazo.ez.sound.booster.music.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.sysazo.ez.sound.booster.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OptionsFolderDialog_ViewBinding implements Unbinder {
  private OptionsFolderDialog target;

  private View viewTvPlayNext;

  private View viewTvAddToQueue;

  private View viewTvAddToPlaylist;

  public OptionsFolderDialog_ViewBinding(OptionsFolderDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description in its message when the layout has no view with
    // the id.
    view = Utils.findRequiredView(source, R.id.tv_play_next, "method 'onClick'");
    viewTvPlayNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_to_queue, "method 'onClick'");
    viewTvAddToQueue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_to_playlist, "method 'onClick'");
    viewTvAddToPlaylist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above, before it touches the
    // view fields that are already null.
    target = null;

    viewTvPlayNext.setOnClickListener(null);
    viewTvPlayNext = null;
    viewTvAddToQueue.setOnClickListener(null);
    viewTvAddToQueue = null;
    viewTvAddToPlaylist.setOnClickListener(null);
    viewTvAddToPlaylist = null;
  }
}
