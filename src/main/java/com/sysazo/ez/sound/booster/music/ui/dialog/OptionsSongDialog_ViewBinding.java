/*
 * Binds the song options sheet. It stores the delete row in mTvDelete so the row's label can
 * change, and gives each of the six option rows a debounced listener that calls the same onClick
 * with the tapped view. unbind clears that field, detaches every listener and drops the view
 * references; a second call throws.
 */
package com.sysazo.ez.sound.booster.music.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sysazo.ez.sound.booster.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OptionsSongDialog_ViewBinding implements Unbinder {
  private OptionsSongDialog target;

  private View viewTvDelete;

  private View viewTvPlayNext;

  private View viewTvAddToQueue;

  private View viewTvRingtone;

  private View viewTvAddToPlaylist;

  private View viewTvShare;

  public OptionsSongDialog_ViewBinding(OptionsSongDialog target, View source) {
    this.target = target;

    View view;
    // The delete row is the only row also stored in the dialog, because updateDeleteLabel sets its
    // text; if the id is missing, the lookup fails with this description.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onClick'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    viewTvDelete = view;
    // The debouncing listener ignores taps that arrive in quick succession until it re-enables
    // itself on the main thread, so one tap does not run an action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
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
    view = Utils.findRequiredView(source, R.id.tv_ringtone, "method 'onClick'");
    viewTvRingtone = view;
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
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared before the dialog's field is reset, so a repeated
    // call fails at the check.
    OptionsSongDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDelete = null;

    // Detaching the listeners stops the views from keeping a reference to the dialog through this
    // binding.
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewTvPlayNext.setOnClickListener(null);
    viewTvPlayNext = null;
    viewTvAddToQueue.setOnClickListener(null);
    viewTvAddToQueue = null;
    viewTvRingtone.setOnClickListener(null);
    viewTvRingtone = null;
    viewTvAddToPlaylist.setOnClickListener(null);
    viewTvAddToPlaylist = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
  }
}
