// Stand-in for the skin library's skin.support.widget.SkinCompatRelativeLayout (Android-skin-support,
// not served; app-named com.SkinRelativeLayout): a RelativeLayout whose background follows the skin.
package com;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SkinRelativeLayout extends RelativeLayout implements SkinSupportable {
    private final SkinBackgroundHelper backgroundHelper;

    public SkinRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundHelper = new SkinBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        // null while the super constructor runs
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void onSkinChanged() {
        backgroundHelper.applySkin();
    }
}
