/*
 * Draws a pie-shaped slice of a skinnable image, revealing it clockwise from the bottom of the
 * view by the angle given to setDegree. The constructor reads the drawable from the ocbDrawable
 * attribute, and loadDrawable turns it into a bitmap shader on the paint. updateMatrix then scales
 * that shader to the view and stores the image's fitted bounds in rect, which onDraw uses as the
 * arc's oval. onSizeChanged and applySkin rerun updateMatrix, so resizes and skin changes are
 * followed; until a bitmap and a size exist, rect stays empty and nothing shows.
 */
package com.sysazo.ez.sound.booster.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.sysazo.ez.sound.booster.R;
import skin.support.widget.SkinCompatHelper;
import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

public class OutterCircleBar extends View implements SkinCompatSupportable {
    private Bitmap bitmap;
    private BitmapShader shader;
    private Matrix matrix;
    private Paint paint;
    private float width;
    private float height;
    private float degree = 0.0f;

    private int drawableResId = 0;
    private RectF rect = new RectF();

    public OutterCircleBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OutterCircleBar, 0, 0);
        drawableResId = array.getResourceId(R.styleable.OutterCircleBar_ocbDrawable, 0);
        array.recycle();

        loadDrawable();
    }

    /**
     * Renders the drawable at its intrinsic size into a new bitmap, using RGB_565 only when the
     * drawable reports itself opaque and ARGB_8888 otherwise so transparency is kept.
     * Bitmap.createBitmap throws when either intrinsic size is zero or negative.
     */
    private static android.graphics.Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap b = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ?
                        android.graphics.Bitmap.Config.ARGB_8888 : android.graphics.Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(b);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return b;
    }

    /**
     * Does nothing until a bitmap is set.
     */
    private void updateMatrix() {
        if (bitmap == null) {
            return;
        }

        matrix = new Matrix();

        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();

        RectF from = new RectF(0, 0, bw, bh);
        RectF to = new RectF(0, 0, width, height);
        // CENTER scales uniformly and centres: a 200x100 bitmap in a 400x400 view is scaled by 2
        // to 400x200 and shifted down 100, so rect becomes (0,100,400,300).
        matrix.setRectToRect(from, to, Matrix.ScaleToFit.CENTER);

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);

        matrix.mapRect(rect, from);
    }

    private void loadDrawable() {
        drawableResId = SkinCompatHelper.checkResourceId(drawableResId);
        if (drawableResId == 0) {
            return;
        }

        Drawable drawable = SkinCompatResources.getDrawable(getContext(), drawableResId);
        if (drawable == null) {
            return;
        }

        bitmap = drawableToBitmap(drawable);

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // matrix is still null here during construction, before any size is known; applySkin calls
        // updateMatrix right after this so the shader gets a fitted matrix again.
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);

    }

    @Override
    public final void applySkin() {
        loadDrawable();
        updateMatrix();
    }


    @Override
    protected void onDraw(Canvas canvas) {

        // Angles run clockwise from three o'clock, so a start of 90 is the bottom; useCenter
        // closes the slice through the centre of rect, and the shader fills it with the image.
        canvas.drawArc(rect, 90, degree, true, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Compares the sizes of the specs and passes the smaller spec for both sides so the view
        // comes out square; an unspecified side never limits.
        if ((MeasureSpec.getSize(widthMeasureSpec) < MeasureSpec.getSize(heightMeasureSpec)
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED)
                || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;

        updateMatrix();
    }

    public void setBmp(int resId) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // Frees the old pixels before replacing them; updateMatrix then rebuilds the shader
            // that still pointed at them.
            bitmap.recycle();
        }
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        updateMatrix();
        invalidate();
    }


    public void setDegree(float degree) {
        this.degree = degree;

        // Keeps the sweep between 55 and 305 degrees: 400 becomes 305 and 10 becomes 55.
        if(this.degree > 305)
        {
            this.degree = 305;
        }
        if(this.degree < 55)
        {
            this.degree = 55;
        }

        postInvalidate();
    }
}
