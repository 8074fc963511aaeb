/*
 * Gives an image view press feedback: it shrinks to 90% on touch down. It returns to full size on
 * up, on cancel, or when the finger moves beyond the view's bounds plus the touch slop. While
 * pressed, it asks the parent not to intercept touches and lifts that request once the finger
 * leaves or lifts.
 */
package com.sysazo.ez.sound.booster.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

public class ZoomInImageView extends AppCompatImageView {

    public ZoomInImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomInImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Keeps a scrolling parent from taking the gesture while the view shows as
                        // pressed.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        view.setScaleX(0.9f);
                        view.setScaleY(0.9f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!isTouchInside(motionEvent.getX(), motionEvent.getY(),
                                ViewConfiguration.get(getContext()).getScaledTouchSlop(), view)) {
                            view.setScaleX(1);
                            view.setScaleY(1);
                            // Lets the parent intercept again so it can scroll once the finger has
                            // left.
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        view.setScaleX(1);
                        view.setScaleY(1);
                        break;
                }
                // Returning false leaves the view's own touch handling, such as clicks, to run as
                // well.
                return false;
            }
        });

    }

    /**
     * Tests a point in the view's local coordinates against its size grown by slop on every side.
     * Example: a 100 px wide view with slop 8 accepts x from -8 up to but not including 108.
     */
    public static boolean isTouchInside(float xpos, float ypos, float slop, View view) {
        float mleft = -slop;
        float mtop = -slop;
        float mright = view.getRight() - view.getLeft() + slop;
        float mbottom = view.getBottom() - view.getTop() + slop;
        return xpos >= mleft && ypos >= mtop && xpos < mright && ypos < mbottom;
    }
}
