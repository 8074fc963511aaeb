// Stand-in for the skin library's skin.support.widget.SkinCompatTextView (Android-skin-support,
// not served; app-named com.TextViewBase): an AppCompatTextView whose background and text colour
// (android:background, android:textColor) follow the skin.
package com;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewBase extends AppCompatTextView implements SkinSupportable {
    private static final int[] ATTRS = {android.R.attr.textColor};

    private final SkinBackgroundHelper mBackgroundTintHelper;
    private int mTextColorResId;

    public TextViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackgroundTintHelper = new SkinBackgroundHelper(this);
        mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        try {
            mTextColorResId = a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
        applyTextColor();
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.onSetBackgroundResource(resId);
        }
    }

    private void applyTextColor() {
        mTextColorResId = SkinIdHelper.checkResourceId(mTextColorResId);
        if (mTextColorResId == 0) {
            return;
        }
        ColorStateList color = SkinResources.getColorStateList(getContext(), mTextColorResId);
        if (color != null) {
            setTextColor(color);
        }
    }

    @Override
    public void onSkinChanged() {
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.applySkin();
        }
        applyTextColor();
    }
}
