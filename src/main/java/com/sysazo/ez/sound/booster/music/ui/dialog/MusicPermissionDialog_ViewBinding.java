/*
 * Wires a permission dialog's views to its fields and click handlers, and undoes that wiring on
 * unbind. The constructor looks up the logo, the message text and the allow button by id and
 * stores them in the dialog. It then attaches debounced click listeners that call allowPermission
 * for the allow button and close for the close icon. unbind may run only once; a second call
 * throws.
 */
package com.sysazo.ez.sound.booster.music.ui.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sysazo.ez.sound.booster.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MusicPermissionDialog_ViewBinding implements Unbinder {
  private MusicPermissionDialog target;

  private View viewBtnAllow;

  private View viewIvClose;

  public MusicPermissionDialog_ViewBinding(MusicPermissionDialog target, View source) {
    this.target = target;

    View view;
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_allow, "field 'mBtnAllow' and method 'allowPermission'");
    target.mBtnAllow = Utils.castView(view, R.id.btn_allow, "field 'mBtnAllow'", ImageButton.class);
    viewBtnAllow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.allowPermission();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    // The close icon has no field in the dialog, so this reference is the only handle unbind has
    // for detaching its listener.
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    MusicPermissionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind call fail at the check above.
    this.target = null;

    target.mIvLogo = null;
    target.mTvMsg = null;
    target.mBtnAllow = null;

    viewBtnAllow.setOnClickListener(null);
    viewBtnAllow = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
