// Stand-in for the skin library's skin.support.widget.SkinCompatTextView (Android-skin-support, not
// served; app-named com.TextViewBase, the base of the app's ZoomInTextView): an AppCompatTextView
// whose background and text colour (android:background, android:textColor) follow the skin.
package com;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewBase extends AppCompatTextView implements SkinSupportable {
    private final SkinBackgroundHelper backgroundHelper;
    /**
     * The text colour resource to skin; 0 for none.
     */
    private final int textColorId;

    public TextViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundHelper = new SkinBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.textColor}, defStyleAttr, 0);
        textColorId = SkinIdHelper.checkResourceId(a.getResourceId(0, 0));
        a.recycle();
        applyTextColor();
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        // null while the super constructor runs
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(resId);
        }
    }

    private void applyTextColor() {
        ColorStateList color = textColorId == 0 ? null : SkinResources.getColorStateList(getContext(), textColorId);
        if (color != null) {
            setTextColor(color);
        }
    }

    @Override
    public void onSkinChanged() {
        backgroundHelper.applySkin();
        applyTextColor();
    }
}
