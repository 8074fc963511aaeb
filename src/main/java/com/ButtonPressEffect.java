/*
 * Shrinks a view slightly while it is pressed and restores full size on release or cancel, without
 * consuming the touch.
 */
package com;

import android.view.MotionEvent;
import android.view.View;

public final class ButtonPressEffect implements View.OnTouchListener {
    /**
     * A value of 0.96 scales the view to 96% of its size on each axis.
     */
    private float pressedScale = 0.96f;

    public ButtonPressEffect() {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setScaleX(1.0f);
                v.setScaleY(1.0f);
                return false;
            // Falls through to the default return, so the press is not consumed and the view's own
            // click handling still runs.
            case MotionEvent.ACTION_DOWN:
                v.setScaleX(this.pressedScale);
                v.setScaleY(this.pressedScale);
            default:
                return false;
        }
    }
}
