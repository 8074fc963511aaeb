/*
 * Connects the album grid's RecyclerView to AlbumFragment.mRvAlbum and clears it again. The
 * constructor must run before the fragment reads the field, and unbind may run only once.
 */
package com.sysazo.ez.sound.booster.music.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.sysazo.ez.sound.booster.R;
import butterknife.internal.Utils;

public class AlbumFragment_ViewBinding implements Unbinder {
  private AlbumFragment target;

  public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
    this.target = target;

    target.mRvAlbum = Utils.findRequiredViewAsType(source, R.id.rv_album, "field 'mRvAlbum'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumFragment target = this.target;
    // A second unbind throws because target was already cleared, so each binding is released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvAlbum = null;
  }
}
