/*
 * Image view that spins without end from the moment it is built, one full turn per rotateDuration
 * milliseconds (10000 if unset), by animating its rotation property.
 */
package com.sysazo.ez.sound.booster.base.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.sysazo.ez.sound.booster.R;
import androidx.appcompat.widget.AppCompatImageView;

public class RotateImageView extends AppCompatImageView {

    public ObjectAnimator rotateAnimator;
    private int duration;
    private int direction;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        duration = 10000;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RotateImageView);

        duration = array.getInteger(R.styleable.RotateImageView_rotateDuration, duration);
        direction = array.getInt(R.styleable.RotateImageView_rotateDirection, 0);

        array.recycle();

        // A rotateDirection of 0 turns clockwise from 0 to 360 degrees; any other value turns
        // counter-clockwise to -360.
        rotateAnimator = ObjectAnimator.ofFloat(this, "rotation",
                new float[]{0,direction == 0 ? 360 : -360});
        rotateAnimator.setDuration(duration);
        // Linear timing with restart keeps the speed constant, and 360 degrees looks the same as
        // 0, so each new loop shows no jump.
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(Animation.INFINITE);
        rotateAnimator.setRepeatMode(Animation.RESTART);
        rotateAnimator.start();

    }

}
