/*
 * Connects a PermissionDialog's annotated view fields and its click handler to views found in an
 * inflated layout, and later undoes that. The constructor looks up each required id in the source
 * view and casts it to the declared type, failing if an id is absent. The two clickable views are
 * kept in fields so unbind can detach their listeners. unbind can run only once: the first call
 * nulls target, and a second call then throws.
 */
package com.sysazo.ez.sound.booster.main.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.sysazo.ez.sound.booster.R;

public class PermissionDialog_ViewBinding implements Unbinder {
  private PermissionDialog target;

  /**
   * Held only so unbind can clear its click listener, since unbind nulls target.mIvClose before it
   * gets there.
   */
  private View viewIvClose;

  private View viewIvAllow;

  public PermissionDialog_ViewBinding(PermissionDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    viewIvClose = view;
    // The debouncing listener filters out rapid repeat taps, so a quick double tap calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mTvEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_allow, "field 'mIvAllow' and method 'onViewClicked'");
    target.mIvAllow = Utils.castView(view, R.id.iv_allow, "field 'mIvAllow'", ImageView.class);
    viewIvAllow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PermissionDialog target = this.target;
    // Guards against a second unbind; target is nulled before the fields are cleared, so any later
    // call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvEnd = null;
    target.mIvAllow = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewIvAllow.setOnClickListener(null);
    viewIvAllow = null;
  }
}
