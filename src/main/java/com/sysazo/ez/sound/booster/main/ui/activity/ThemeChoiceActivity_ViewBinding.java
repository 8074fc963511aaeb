/*
 * Looks up the activity's views by id, fills its annotated fields, and sends clicks on the back
 * icon and the overlay to onViewClicked through debouncing listeners. unbind reverses this once,
 * clearing every field and listener.
 */
package com.sysazo.ez.sound.booster.main.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.sysazo.ez.sound.booster.R;

public class ThemeChoiceActivity_ViewBinding implements Unbinder {
    private ThemeChoiceActivity target;
    private View backView;
    private View shaperView;

    public ThemeChoiceActivity_ViewBinding(ThemeChoiceActivity target, View source) {
        this.target = target;
        // findRequiredView fails with the given description when the id is missing from the
        // inflated layout.
        View backView = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(backView, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        this.backView = backView;
        // The debouncing listener drops rapid repeat taps before onViewClicked runs.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRlToobar = Utils.findRequiredViewAsType(source, R.id.rl_toobar, "field 'mRlToobar'", LinearLayout.class);
        target.mRvSkin = Utils.findRequiredViewAsType(source, R.id.rv_skin, "field 'mRvSkin'", RecyclerView.class);
        target.mProgressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'mProgressLoading'", ProgressBar.class);
        View shaperView = Utils.findRequiredView(source, R.id.ll_shaper, "field 'mLlShaper' and method 'onViewClicked'");
        target.mLlShaper = Utils.castView(shaperView, R.id.ll_shaper, "field 'mLlShaper'", LinearLayout.class);
        this.shaperView = shaperView;
        // The overlay also gets a listener, so taps on it are handled here and don't reach the
        // views underneath.
        shaperView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is cleared first, so a second call finds null and throws.
        ThemeChoiceActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mIvBack = null;
            target.mTvTitle = null;
            target.mRlToobar = null;
            target.mRvSkin = null;
            target.mProgressLoading = null;
            target.mLlShaper = null;
            // Each listener is removed before its view reference is dropped, so the views no
            // longer call back into the activity.
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.shaperView.setOnClickListener(null);
            this.shaperView = null;
        }
    }
}
