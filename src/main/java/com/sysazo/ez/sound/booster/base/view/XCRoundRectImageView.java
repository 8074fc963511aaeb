/*
 * Draws the image view's content with rounded corners sized by the xcRoundRadius attribute,
 * defaulting to 0. Each onDraw renders the drawable through the image matrix into a view-sized
 * bitmap. It then masks that bitmap with a rounded rectangle and draws the result in place of the
 * normal drawing. Without a drawable, the normal drawing is used.
 */
package com.sysazo.ez.sound.booster.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.sysazo.ez.sound.booster.R;
import androidx.appcompat.widget.AppCompatImageView;

public class XCRoundRectImageView extends AppCompatImageView {

    private Paint paint = new Paint();

    private int cornerRadius;

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.XCRoundRectImageView, 0, 0);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.XCRoundRectImageView_xcRoundRadius, 0);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }

        Bitmap b = drawableToBitmap(drawable);
        Bitmap bitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas roundedCanvas = new Canvas(bitmap);

        final Rect rect = new Rect(0, 0, b.getWidth(), b.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Starts fully transparent so everything outside the rounded rectangle stays clear.
        roundedCanvas.drawARGB(0, 0, 0, 0);
        // Only this color's alpha matters: under SRC_IN it marks where the image may show.
        paint.setColor(0xff424242);
        roundedCanvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        // SRC_IN keeps image pixels only where the rounded rectangle was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        roundedCanvas.drawBitmap(b, rect, rect, paint);

        final Rect rectImageSrc = new Rect(0, 0, bitmap.getWidth(),
                bitmap.getHeight());
        final Rect rectImageDes = new Rect(0, 0, getWidth(),
                getHeight());

        // Clears the xfermode so the final draw isn't masked and the next frame's mask draws
        // normally; antialiasing is set again at the start of each draw.
        paint.reset();
        // Both bitmaps are the view's size, so this copies without scaling.
        canvas.drawBitmap(bitmap, rectImageSrc, rectImageDes, paint);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // View-sized with the image matrix applied, so the drawable sits where the image view
        // would place it for its scale type.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix imageMatrix = getImageMatrix();
        if (imageMatrix != null) {
            canvas.concat(imageMatrix);
        }

        drawable.draw(canvas);
        return bitmap;
    }
}
