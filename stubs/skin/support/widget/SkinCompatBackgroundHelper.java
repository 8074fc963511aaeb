// Stand-in for the skin library's skin.support.widget.SkinCompatBackgroundHelper
// (Android-skin-support, not served), written from the skinned views' calls: it keeps the view's
// background resource (android:background, or the last setBackgroundResource) and sets the current
// skin's version of it as the background.
package skin.support.widget;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import skin.support.content.res.SkinCompatResources;

public class SkinCompatBackgroundHelper {
    private final View view;
    /**
     * The background resource to skin; 0 for none.
     */
    private int backgroundId;

    public SkinCompatBackgroundHelper(View view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, new int[] {android.R.attr.background}, defStyleAttr, 0);
        backgroundId = a.getResourceId(0, 0);
        a.recycle();
        applySkin();
    }

    public void onSetBackgroundResource(int resId) {
        backgroundId = resId;
        applySkin();
    }

    /**
     * Sets the skin's drawable directly (setBackgroundResource would come back here); the view
     * keeps its padding, which a drawable with padding would otherwise replace.
     */
    public void applySkin() {
        int id = SkinCompatHelper.checkResourceId(backgroundId);
        Drawable background = id == 0 ? null : SkinCompatResources.getDrawable(view.getContext(), id);
        if (background == null) {
            return;
        }
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackground(background);
        view.setPadding(left, top, right, bottom);
    }
}
