// Stand-in for the skin library's skin.support.widget.SkinCompatTextView (Android-skin-support, not
// served; the base of the app's ZoomInTextView): an AppCompatTextView whose background and text
// colour (android:background, android:textColor) follow the skin.
package skin.support.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import skin.support.content.res.SkinCompatResources;

public class SkinCompatTextView extends AppCompatTextView implements SkinCompatSupportable {
    private final SkinCompatBackgroundHelper backgroundHelper;
    /**
     * The text colour resource to skin; 0 for none.
     */
    private final int textColorId;

    /**
     * The library also has one- and two-argument constructors.
     */
    public SkinCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.textColor}, defStyleAttr, 0);
        textColorId = SkinCompatHelper.checkResourceId(a.getResourceId(0, 0));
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
        ColorStateList color = textColorId == 0 ? null : SkinCompatResources.getColorStateList(getContext(), textColorId);
        if (color != null) {
            setTextColor(color);
        }
    }

    @Override
    public void applySkin() {
        backgroundHelper.applySkin();
        applyTextColor();
    }
}
