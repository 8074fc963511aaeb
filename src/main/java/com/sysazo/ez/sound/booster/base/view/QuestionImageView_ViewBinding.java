/*
 * Connects QuestionImageView to the two buttons of its questionnaire dialog: the constructor finds
 * tv_no and tv_sure in the source view, stores them in the target's fields and routes their clicks
 * to onViewClicked; unbind undoes all of this.
 */
package com.sysazo.ez.sound.booster.base.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sysazo.ez.sound.booster.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QuestionImageView_ViewBinding implements Unbinder {
    private QuestionImageView target;

    private View tvNoView;
    private View tvSureView;

    public QuestionImageView_ViewBinding(final QuestionImageView target, View source) {
        this.target = target;
        View view;
        // Throws, naming the field and method, when the id is absent from source, so source must
        // be the dialog's inflated content.
        view = Utils.findRequiredView(source, R.id.tv_no, "field 'mTvNo' and method 'onViewClicked'");
        target.mTvNo = Utils.castView(view, R.id.tv_no, "field 'mTvNo'", TextView.class);
        tvNoView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one is
        // processed, so a quick double tap cannot act twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'mTvSure' and method 'onViewClicked'");
        target.mTvSure = Utils.castView(view, R.id.tv_sure, "field 'mTvSure'", TextView.class);
        tvSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        QuestionImageView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest so a second unbind hits the check above and throws.
        this.target = null;
        
        target.mTvNo = null;
        target.mTvSure = null;

        tvNoView.setOnClickListener(null);
        tvNoView = null;
        tvSureView.setOnClickListener(null);
        tvSureView = null;
    }
}
