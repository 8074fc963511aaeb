/*
 * Connects the views of ShowingQueueDialog's layout to its annotated fields and click methods, and
 * undoes this in unbind. The constructor looks up each id in the inflated view, casts the view
 * where a field needs it, and attaches a debounced click listener that calls the matching dialog
 * method. Every clickable view is also kept here, so unbind can detach its listener after clearing
 * the dialog's fields.
 */
package com.sysazo.ez.sound.booster.music.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.sysazo.ez.sound.booster.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShowingQueueDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. This is how a second unbind call is detected.
   */
  private ShowingQueueDialog target;

  /**
   * Both the mode icon and the mode text are clickable and call changePlayMode. Each is kept in
   * its own field so that both listeners get removed.
   */
  private View modeIconView;

  private View modeTextView;

  private View selectAllView;

  /**
   * The done button and the multi-pick icon have no field in the dialog. They exist only as click
   * sources for toggleLayout and are held here just for unbinding.
   */
  private View doneView;

  private View multiPickView;

  private View removeView;

  private View closeView;

  public ShowingQueueDialog_ViewBinding(ShowingQueueDialog target, View source) {
    this.target = target;

    // A required lookup fails with the quoted description if the layout lacks the id, so a renamed
    // view id shows up as soon as the dialog opens.
    target.mLayoutQueue = Utils.findRequiredViewAsType(source, R.id.layout_queue, "field 'mLayoutQueue'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_mode, "field 'mIvMode' and method 'changePlayMode'");
    target.mIvMode = Utils.castView(view, R.id.iv_mode, "field 'mIvMode'", ImageView.class);
    modeIconView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap on the mode toggles it only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.changePlayMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'changePlayMode'");
    target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    modeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.changePlayMode();
      }
    });
    target.mRvQueue = Utils.findRequiredViewAsType(source, R.id.rv_queue, "field 'mRvQueue'", RecyclerView.class);
    target.mLayoutManage = Utils.findRequiredViewAsType(source, R.id.layout_manage, "field 'mLayoutManage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_select_all, "field 'mBtnSelectAll' and method 'toggleSelectAllManageSongList'");
    target.mBtnSelectAll = Utils.castView(view, R.id.btn_select_all, "field 'mBtnSelectAll'", ToggleButton.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.toggleSelectAllManageSongList();
      }
    });
    target.mRvManageSong = Utils.findRequiredViewAsType(source, R.id.rv_manage_song, "field 'mRvManageSong'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_remove, "field 'mTvRemove' and method 'removeSongsFromQueue'");
    target.mTvRemove = Utils.castView(view, R.id.tv_remove, "field 'mTvRemove'", TextView.class);
    removeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.removeSongsFromQueue();
      }
    });
    // Both the done button and the multi-pick icon call toggleLayout, so the same method leaves
    // the manage layout and enters it.
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'toggleLayout'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.toggleLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_multi_pick, "method 'toggleLayout'");
    multiPickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.toggleLayout();
      }
    });
    // The close icon calls the dialog's overridden dismiss.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'dismiss'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override
  public void unbind() {
    ShowingQueueDialog target = this.target;
    // Unbinding twice throws instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The dialog's view fields are nulled before the listeners are removed, so after onDestroyView
    // the fragment holds no references to the destroyed views.
    target.mLayoutQueue = null;
    target.mIvMode = null;
    target.mTvMode = null;
    target.mRvQueue = null;
    target.mLayoutManage = null;
    target.mBtnSelectAll = null;
    target.mRvManageSong = null;
    target.mTvRemove = null;

    modeIconView.setOnClickListener(null);
    modeIconView = null;
    modeTextView.setOnClickListener(null);
    modeTextView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    removeView.setOnClickListener(null);
    removeView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    multiPickView.setOnClickListener(null);
    multiPickView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
