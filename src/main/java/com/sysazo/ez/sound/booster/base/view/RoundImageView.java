/*
 * Image view that clips all it draws to a rounded rectangle covering the view, with the corner
 * radius from rivCornerRadius or 90dp by default. onLayout sizes the clip rectangle; draw paints a
 * rounded-rect mask in one offscreen layer, renders the normal image in a second layer above it,
 * and SRC_IN keeps only the pixels that land on the mask.
 */
package com.sysazo.ez.sound.booster.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.sysazo.ez.sound.booster.R;
import androidx.appcompat.widget.AppCompatImageView;
import com.DisplayUtils;

public class RoundImageView extends AppCompatImageView {

    private final RectF rect;
    private final Paint contentPaint;
    private final Paint maskPaint;
    private float radius;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        rect = new RectF();
        radius = DisplayUtils.dpToPx(getContext(), 90);
        contentPaint = new Paint();
        maskPaint = new Paint();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        radius = a.getDimension(R.styleable.RoundImageView_rivCornerRadius, radius);
        a.recycle();

        contentPaint.setAntiAlias(true);
        contentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        contentPaint.setFilterBitmap(true);
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas) {

        // Both layers are bounded by rect, which is empty until the first layout, so nothing is
        // visible before then.
        canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(rect, radius, radius, maskPaint);
        // contentPaint's SRC_IN mode is used when this layer is merged down, so content survives
        // only where the mask has alpha.
        canvas.saveLayer(rect, contentPaint, Canvas.ALL_SAVE_FLAG);

        super.draw(canvas);

        // The first restore composites the content through the mask, the second the masked
        // result onto the canvas.
        canvas.restore();
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int w = getWidth();
        int h = getHeight();
        rect.set(0, 0, w, h);
    }

    /**
     * Redraws right away; the value is in pixels, unlike the 90dp default.
     */
    public void setRectRadius(float rectRadius) {
        this.radius = rectRadius;
        invalidate();
    }
}
