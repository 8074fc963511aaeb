/*
 * Connects the artist list's RecyclerView to ArtistFragment.mRvArtist when the view is created and
 * nulls it on unbind. The constructor throws if the layout lacks the view.
 */
package com.sysazo.ez.sound.booster.music.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.sysazo.ez.sound.booster.R;
import butterknife.internal.Utils;

public class ArtistFragment_ViewBinding implements Unbinder {
  private ArtistFragment target;

  public ArtistFragment_ViewBinding(ArtistFragment target, View source) {
    this.target = target;

    target.mRvArtist = Utils.findRequiredViewAsType(source, R.id.rv_artist, "field 'mRvArtist'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtistFragment target = this.target;
    // Clearing target before the field means a repeated unbind fails fast rather than nulling the
    // field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvArtist = null;
  }
}
