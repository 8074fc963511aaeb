/*
 * Wires QuestionRelativeLayout to its questionnaire dialog: the constructor looks up tv_no and
 * tv_sure in source, assigns them to the layout's fields and sends their clicks to onViewClicked,
 * while unbind clears the fields and removes the listeners again.
 */
package com.sysazo.ez.sound.booster.base.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sysazo.ez.sound.booster.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QuestionRelativeLayout_ViewBinding implements Unbinder {
    private QuestionRelativeLayout target;

    private View tvNoView;
    private View tvSureView;

    public QuestionRelativeLayout_ViewBinding(final QuestionRelativeLayout target, View source) {
        this.target = target;
        View view;
        // A missing id raises an exception naming the field and method, so source has to be the
        // dialog's content view.
        view = Utils.findRequiredView(source, R.id.tv_no, "field 'mTvNo' and method 'onViewClicked'");
        target.mTvNo = Utils.castView(view, R.id.tv_no, "field 'mTvNo'", TextView.class);
        tvNoView = view;
        // Debouncing ignores a further click that comes before the first has been handled, so one
        // tap acts once.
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
        QuestionRelativeLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the cleanup so calling unbind again throws at the check above.
        this.target = null;
        
        target.mTvNo = null;
        target.mTvSure = null;

        tvNoView.setOnClickListener(null);
        tvNoView = null;
        tvSureView.setOnClickListener(null);
        tvSureView = null;
    }
}
