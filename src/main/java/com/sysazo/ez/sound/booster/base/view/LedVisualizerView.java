package com.sysazo.ez.sound.booster.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A column of LED segments, lit from the bottom up to {@link #level}. The lower segments light
 * green, the upper ones yellow and the top ones red; unlit segments stay dim.
 */
public class LedVisualizerView extends View {

    /**
     * Number of segments in the column.
     */
    private static final int SEGMENTS = 12;

    /**
     * How many segments to light, 0..12; written from the visualizer thread, drawn on the next
     * postInvalidate.
     */
    public volatile int level;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF segment = new RectF();

    public LedVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float slot = (bottom - top) / SEGMENTS;
        if (slot <= 0 || right <= left) {
            return;
        }
        // A quarter of each slot is the gap between two segments.
        float gap = slot / 4f;
        float radius = Math.min(right - left, slot - gap) / 4f;
        int lit = Math.max(0, Math.min(level, SEGMENTS));
        for (int i = 0; i < SEGMENTS; i++) {
            float segmentBottom = bottom - i * slot;
            segment.set(left, segmentBottom - slot + gap, right, segmentBottom);
            paint.setColor(colorOf(i, i < lit));
            canvas.drawRoundRect(segment, radius, radius, paint);
        }
    }

    private static int colorOf(int index, boolean lit) {
        int color;
        if (index < SEGMENTS * 7 / 12) {
            color = Color.rgb(0x2e, 0xe5, 0x6b);
        } else if (index < SEGMENTS * 10 / 12) {
            color = Color.rgb(0xff, 0xd2, 0x3c);
        } else {
            color = Color.rgb(0xff, 0x45, 0x3a);
        }
        // Unlit segments keep their colour at a fifth of the opacity.
        return lit ? color : (color & 0x00ffffff) | 0x33000000;
    }
}
