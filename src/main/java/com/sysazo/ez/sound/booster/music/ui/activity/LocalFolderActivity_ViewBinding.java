package com.sysazo.ez.sound.booster.music.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.ui.base.BaseMiniPlayerActivity_ViewBinding;

/**
 * Binds the folder list and routes the scan and back clicks to LocalFolderActivity.
 */
public class LocalFolderActivity_ViewBinding extends BaseMiniPlayerActivity_ViewBinding {
    private LocalFolderActivity target;

    private View scanView;

    private View scanTextView;

    private View backView;

    public LocalFolderActivity_ViewBinding(final LocalFolderActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mRvFolder = Utils.findRequiredViewAsType(source, R.id.rv_folder, "field 'mRvFolder'", RecyclerView.class);
        target.mLayoutEmptyFolder = Utils.findRequiredView(source, R.id.layout_empty_folder, "field 'mLayoutEmptyFolder'");
        view = Utils.findRequiredView(source, R.id.iv_scan, "method 'openScanner'");
        scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openScanner();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_scan, "method 'openScanner'");
        scanTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openScanner();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        LocalFolderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvFolder = null;
        target.mLayoutEmptyFolder = null;
        scanView.setOnClickListener(null);
        scanView = null;
        scanTextView.setOnClickListener(null);
        scanTextView = null;
        backView.setOnClickListener(null);
        backView = null;

        super.unbind();
    }
}
