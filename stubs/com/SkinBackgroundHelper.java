// Stand-in for the skin library's skin.support.widget.SkinCompatBackgroundHelper
// (Android-skin-support, not served; app-named com.SkinBackgroundHelper): remembers a view's
// background resource (android:background, or the last setBackgroundResource) and sets the current
// skin's version of it as the background.
package com;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class SkinBackgroundHelper {
    private static final int[] ATTRS = {android.R.attr.background};

    private final View mView;
    private int mBackgroundResId = 0;

    public SkinBackgroundHelper(View view) {
        mView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = mView.getContext().obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        try {
            if (a.hasValue(0)) {
                mBackgroundResId = a.getResourceId(0, 0);
            }
        } finally {
            a.recycle();
        }
        applySkin();
    }

    public void onSetBackgroundResource(int resId) {
        mBackgroundResId = resId;
        applySkin();
    }

    /**
     * Sets the background drawable directly (not through setBackgroundResource, which the skinned
     * views route back into this helper), keeping the view's padding.
     */
    public void applySkin() {
        mBackgroundResId = SkinIdHelper.checkResourceId(mBackgroundResId);
        if (mBackgroundResId == 0) {
            return;
        }
        Drawable drawable = SkinResources.getDrawable(mView.getContext(), mBackgroundResId);
        if (drawable != null) {
            int paddingLeft = mView.getPaddingLeft();
            int paddingTop = mView.getPaddingTop();
            int paddingRight = mView.getPaddingRight();
            int paddingBottom = mView.getPaddingBottom();
            mView.setBackground(drawable);
            mView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }
}
