/*
 * Connects LocalFolderScannerActivity's view fields and click handlers to its inflated layout, the
 * ButterKnife binding class that ButterKnife.bind(this) creates. Each required view is looked up
 * by id and cast, and a missing or wrongly typed view throws when binding, with the field or
 * method named in the message. Views that take clicks are also kept in fields so unbind can detach
 * their listeners. Clicks go through DebouncingOnClickListener, which ignores repeat clicks that
 * arrive in quick succession.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.base.view.NativeAdTemplateView;
import com.sysazo.ez.sound.booster.base.view.RotateImageView;

/**
 * Keeps the target and each clickable view so unbind can release them.
 */
public class LocalFolderScannerActivity_ViewBinding implements Unbinder {
  private LocalFolderScannerActivity target;

  private View viewCancelScan;

  private View viewBack;

  private View viewScanAll;

  private View viewScan;

  private View viewChooseFolder;

  private View viewFolderRoot;

  private View viewIvBack;

  /**
   * Assigns fields and click listeners in a single pass over the layout.
   */
  public LocalFolderScannerActivity_ViewBinding(LocalFolderScannerActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutConfig = Utils.findRequiredViewAsType(source, R.id.layout_config, "field 'mLayoutConfig'", ViewGroup.class);
    target.mCbFilterDuration = Utils.findRequiredViewAsType(source, R.id.cb_filter_duration, "field 'mCbFilterDuration'", CheckBox.class);
    target.mEtFilterDuration = Utils.findRequiredViewAsType(source, R.id.et_filter_duration, "field 'mEtFilterDuration'", EditText.class);
    target.mCbFilterFileSize = Utils.findRequiredViewAsType(source, R.id.cb_filter_file_size, "field 'mCbFilterFileSize'", CheckBox.class);
    target.mEtFilterFileSize = Utils.findRequiredViewAsType(source, R.id.et_filter_file_size, "field 'mEtFilterFileSize'", EditText.class);
    target.mLayoutScanning = Utils.findRequiredViewAsType(source, R.id.layout_scanning, "field 'mLayoutScanning'", ViewGroup.class);
    target.mIvScanner = Utils.findRequiredViewAsType(source, R.id.iv_scanner, "field 'mIvScanner'", RotateImageView.class);
    target.mTvScanProgress = Utils.findRequiredViewAsType(source, R.id.tv_scan_progress, "field 'mTvScanProgress'", TextView.class);
    target.mTvCurrentScanFile = Utils.findRequiredViewAsType(source, R.id.tv_current_scan_file, "field 'mTvCurrentScanFile'", TextView.class);
    // tv_cancel_scan is both a field and a click target, so it is looked up once, cast for the
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_cancel_scan, "field 'mTvCancelScan' and method 'cancelScan'");
    target.mTvCancelScan = Utils.castView(view, R.id.tv_cancel_scan, "field 'mTvCancelScan'", TextView.class);
    viewCancelScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View fv) {
        target.cancelScan();
      }
    });
    // tv_back and iv_back both call onBackPressed, so either one behaves like the system back key.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onBackPressed'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View fv) {
        target.onBackPressed();
      }
    });
    target.mNativeAdTemplateView = Utils.findRequiredViewAsType(source, R.id.native_ad_template_view, "field 'mNativeAdTemplateView'", NativeAdTemplateView.class);
    target.mLayoutChooseFolder = Utils.findRequiredViewAsType(source, R.id.layout_choose_folder, "field 'mLayoutChooseFolder'", ViewGroup.class);
    target.mRvFolderPath = Utils.findRequiredViewAsType(source, R.id.rv_current_folder_path, "field 'mRvFolderPath'", RecyclerView.class);
    target.mRvChooseFolder = Utils.findRequiredViewAsType(source, R.id.rv_choose_folder, "field 'mRvChooseFolder'", RecyclerView.class);
    // These views are bound only for clicks, so the activity has no field for them and they are
    // kept only here.
    view = Utils.findRequiredView(source, R.id.tv_scan_all, "method 'scanAll'");
    viewScanAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View fv) {
        target.scanAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'startScan'");
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View fv) {
        target.startScan();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_folder, "method 'chooseFolder'");
    viewChooseFolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View fv) {
        target.chooseFolder();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_folder_root, "method 'backToRootFolder'");
    viewFolderRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View fv) {
        target.backToRootFolder();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View fv) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    LocalFolderScannerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutConfig = null;
    target.mCbFilterDuration = null;
    target.mEtFilterDuration = null;
    target.mCbFilterFileSize = null;
    target.mEtFilterFileSize = null;
    target.mLayoutScanning = null;
    target.mIvScanner = null;
    target.mTvScanProgress = null;
    target.mTvCurrentScanFile = null;
    target.mTvCancelScan = null;
    target.mTvBack = null;
    target.mNativeAdTemplateView = null;
    target.mLayoutChooseFolder = null;
    target.mRvFolderPath = null;
    target.mRvChooseFolder = null;

    viewCancelScan.setOnClickListener(null);
    viewCancelScan = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewScanAll.setOnClickListener(null);
    viewScanAll = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewChooseFolder.setOnClickListener(null);
    viewChooseFolder = null;
    viewFolderRoot.setOnClickListener(null);
    viewFolderRoot = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
