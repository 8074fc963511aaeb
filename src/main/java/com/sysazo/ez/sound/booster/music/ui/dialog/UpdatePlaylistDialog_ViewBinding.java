/*
 * Connects UpdatePlaylistDialog's name field, done button and cancel button to its fields and
 * methods, and unbind disconnects them. Each text change in the name field is forwarded to
 * onInputPlaylistName. Done and cancel clicks go through debounced listeners to done and dismiss.
 */
package com.sysazo.ez.sound.booster.music.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.base.view.VerticalGradientTextView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdatePlaylistDialog_ViewBinding implements Unbinder {
  private UpdatePlaylistDialog target;

  private View nameView;

  /**
   * The watcher is kept so unbind can remove that exact instance from the field.
   */
  private TextWatcher nameTextWatcher;

  private View doneView;

  private View cancelView;

  public UpdatePlaylistDialog_ViewBinding(final UpdatePlaylistDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted description if the layout has no such id.
    view = Utils.findRequiredView(source, R.id.et_name, "field 'mEtName' and method 'onInputPlaylistName'");
    target.mEtName = Utils.castView(view, R.id.et_name, "field 'mEtName'", EditText.class);
    nameView = view;
    nameTextWatcher = new TextWatcher() {
      @Override
      public final void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public final void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards the text. The before and after callbacks do nothing.
        target.onInputPlaylistName(p0);
      }

      @Override
      public final void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(nameTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'mTvDone' and method 'done'");
    target.mTvDone = Utils.castView(view, R.id.tv_done, "field 'mTvDone'", VerticalGradientTextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.done();
      }
    });
    // The cancel button has no field in the dialog and exists only as a click source for dismiss.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'dismiss'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override
  public void unbind() {
    UpdatePlaylistDialog target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
    target.mTvDone = null;

    ((TextView) nameView).removeTextChangedListener(nameTextWatcher);
    nameTextWatcher = null;
    nameView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
