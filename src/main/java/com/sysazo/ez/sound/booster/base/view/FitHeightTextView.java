package com.sysazo.ez.sound.booster.base.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Single-line text whose size follows the view's height: the font's line height (ascent to
 * descent) is made to fill the height left after the vertical padding.
 */
public class FitHeightTextView extends AppCompatTextView {

    private final Paint measurePaint = new Paint();

    public FitHeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        // Without font padding the line is exactly ascent to descent, which is the height the size
        // is fitted to.
        setIncludeFontPadding(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a height change refits; a width change keeps the size.
        if (h != oldh) {
            fitTextToHeight(h);
        }
    }

    private void fitTextToHeight(int height) {
        int available = height - getPaddingTop() - getPaddingBottom();
        // When padding leaves no room, the size stays as it was.
        if (available <= 0) {
            return;
        }
        // Line height grows linearly with the text size, so one measurement at 100 px gives the
        // ratio. With this size a wrap_content height stays the same, so there is no re-layout loop.
        measurePaint.set(getPaint());
        measurePaint.setTextSize(100f);
        Paint.FontMetrics metrics = measurePaint.getFontMetrics();
        float lineHeightPer100 = metrics.descent - metrics.ascent;
        // A font with no line height would divide by zero below.
        if (lineHeightPer100 <= 0) {
            return;
        }
        // Example: 60 px free and a line height of 117 at size 100 give about 51.3 px.
        float size = available * 100f / lineHeightPer100;
        // Changes under half a pixel are skipped, so rounding alone never sets a new size.
        if (Math.abs(size - getTextSize()) > 0.5f) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
