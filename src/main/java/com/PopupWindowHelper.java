package com;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup window shown beside an anchor view, built with {@link #builder()}.
 */
public final class PopupWindowHelper {
    /** The popup's top lines up with the anchor's top, so it opens downwards. */
    public static final int ALIGN_TOP = 3;
    /** The popup's bottom lines up with the anchor's bottom, so it opens upwards. */
    public static final int ALIGN_BOTTOM = 4;

    private final PopupWindow popupWindow;
    private final View contentView;

    private PopupWindowHelper(Builder builder) {
        contentView = builder.contentView;
        // The popup takes the content's own size; focusable decides whether it takes key input
        // such as the back key.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.focusable);
        popupWindow.setAnimationStyle(builder.style);
        // A background lets a touch outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Shows the popup to the left of the anchor, moved right by x; vertically placed by
     * placement (ALIGN_TOP or ALIGN_BOTTOM), moved down by y.
     */
    public void show(View anchor, int placement, int x, int y) {
        // UNSPECIFIED gives the content's natural size before it is ever shown; both offsets below
        // need it.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // showAsDropDown puts the popup's left edge at the anchor's left edge, so taking off the
        // width moves it fully left of the anchor. Example: width 200, x 0 gives xOff -200.
        int xOff = x - contentView.getMeasuredWidth();
        // The drop-down starts just below the anchor. ALIGN_BOTTOM moves it up by its own height,
        // lining up the bottoms; any other placement moves it up by the anchor's height, lining up
        // the tops.
        int yOff = placement == ALIGN_BOTTOM
                ? y - contentView.getMeasuredHeight()
                : y - anchor.getHeight();
        popupWindow.showAsDropDown(anchor, xOff, yOff, Gravity.NO_GRAVITY);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static final class Builder {
        private View contentView;
        private int style;
        private boolean focusable;

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * Animation style resource of the popup; 0 shows it without animation.
         */
        public Builder style(int style) {
            this.style = style;
            return this;
        }

        public Builder focusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupWindowHelper build() {
            return new PopupWindowHelper(this);
        }
    }
}
