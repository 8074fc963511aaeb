/*
 * Draws text filled with a top-to-bottom color gradient that can be switched off.
 */
package com.sysazo.ez.sound.booster.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VerticalGradientTextView extends AppCompatTextView {

    private boolean gradientEnabled = true;

    public VerticalGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LinearGradient gradient = null;
        if (gradientEnabled) {
            // The gradient spans the first line's ascent to descent, so with CLAMP any later lines
            // take the bottom color.
            Paint.FontMetrics fm = getPaint().getFontMetrics();
            float top = getBaseline() + fm.ascent;
            float bottom = getBaseline() + fm.descent;
            gradient = new LinearGradient(0, top, 0, bottom, 0xff00ffcc,
                    0xff00a2ff, Shader.TileMode.CLAMP);
            getPaint().setShader(gradient);
        } else {
            // The paint keeps its shader between draws, so it must be cleared or the old gradient
            // would remain.
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }

    public void setGradientEnabled(boolean enabled) {
        // An unchanged value skips the redraw.
        if (gradientEnabled != enabled) {
            gradientEnabled = enabled;
            invalidate();
        }
    }
}
