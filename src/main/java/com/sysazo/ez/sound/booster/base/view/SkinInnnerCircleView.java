/*
 * Turns a dial bitmap as a finger drags around the view center and reports the turn to a listener.
 * The bitmap is drawn from a skinnable drawable resource and redrawn whenever the skin changes.
 * onDraw fits it centered in the view and rotates it by degree. The pivot and the destination
 * rectangle only hold the real size once onSizeChanged has run. Touch moves become changes of
 * degree, clamped to 55..305, with drag, degree and step callbacks.
 */
package com.sysazo.ez.sound.booster.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sysazo.ez.sound.booster.R;
import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinInnnerCircleView extends View implements SkinCompatSupportable {

    private Paint paint = new Paint();

    /**
     * Rotation in degrees that onDraw applies; touch and setDegree keep it within 55..305.
     */
    private float degree = 0;

    private float lastAngle;

    private float pivotX;

    private float pivotY;

    private float touchX;

    private float touchY;

    private Bitmap bitmap;

    private float viewWidth, viewHeight;

    private PaintFlagsDrawFilter drawFilter;

    private boolean enabled = true;

    private int imageWidth;

    private int imageHeight;

    private RectF srcRect;

    private RectF viewRect;

    private Matrix matrix;

    private DegreeChangeListener listener;

    private double diagonal;

    /**
     * Drawable resource from the knobDrawable attribute, resolved again on each skin change; 0
     * means no dial image.
     */
    private int resId = 0;

    private SkinCompatBackgroundHelper helper;

    /**
     * Set when a step lands on 55 and cleared at a step point of 60 or more; while set, onStep
     * stays silent.
     */
    private boolean reachedMin;

    private boolean reachedMax;

    public SkinInnnerCircleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        matrix = new Matrix();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SkinInnnerCircleView, 0, 0);
        if (ta.hasValue(R.styleable.SkinInnnerCircleView_knobDrawable)) {
            resId = ta.getResourceId(R.styleable.SkinInnnerCircleView_knobDrawable, 0);
        }
        ta.recycle();

        helper = new SkinCompatBackgroundHelper(this);
        helper.loadFromAttributes(attrs, 0);
        loadBitmap();
        updatePivot();
        srcRect = new RectF(0, 0, imageWidth, imageHeight);
    }

    /**
     * Returns the finger direction in degrees from the positive x axis; screen y grows downward,
     * so it grows clockwise. Example: 10 px right and 10 px below the center gives atan(1) = 45.
     * Off the vertical axis the result is in [0, 360). Straight down gives 90, and straight up or
     * the center itself gives -90, the same direction as 270, which the unwrap step in
     * onTouchEvent absorbs.
     */
    private static float computeAngle(float centerX, float centerY, float touchX,
                                      float touchY) {

        float xPos = touchX - centerX;
        float yPos = touchY - centerY;
        double angle;
        if (xPos != 0) {
            double temp = Math.abs(yPos / xPos);
            if (xPos > 0 && yPos >= 0) {
                // 第一象限
                angle = Math.atan(temp);
            } else if (xPos > 0 && yPos < 0) {
                // 第四象限
                angle = 2 * Math.PI - Math.atan(temp);
            } else if (xPos <= 0 && yPos >= 0) {
                // 第二象限
                angle = Math.PI - Math.atan(temp);
            } else {
                // 第三象限
                angle = Math.PI + Math.atan(temp);
            }
        } else {
            if (yPos > 0) {
                angle = Math.PI * 0.5;
            } else {
                angle = -Math.PI * 0.5;
            }
        }

        return (float) (angle * 180 / Math.PI);
    }

    /**
     * RGB_565 is chosen only for drawables that report themselves opaque, so transparency survives
     * otherwise. createBitmap rejects sizes of zero or less, so the drawable needs a positive
     * intrinsic size.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Does nothing until a bitmap exists. Takes the image size for the source rectangle, and the
     * diagonal of either the view or the image. The touch pivot is the view center, the point
     * onDraw turns the bitmap about.
     */
    private void updatePivot() {
        if (bitmap != null) {
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();

            double diag;
            // When called from the constructor, viewWidth is still 0, so the diagonal and the pivot
            // start at 0 until onSizeChanged recomputes them.
            if (viewWidth < imageWidth) {
                // view 宽度比图片宽度小
                diag = viewWidth * viewWidth + viewHeight * viewHeight;
            } else {
                // Example: a 300x300 view with a 200x200 image lands here, giving sqrt(200*200 +
                // 200*200), about 282.8.
                if (viewHeight >= imageHeight) {
                    diag = imageHeight * imageHeight + imageWidth * imageWidth;
                } else {
                    diag = viewWidth * viewWidth + viewHeight * viewHeight;
                }
            }

            diagonal = Math.sqrt(diag);

            // pivotX和pivotY就是bitmap中轴旋转点
            pivotX = viewWidth / 2;
            pivotY = viewHeight / 2;
            srcRect = new RectF(0, 0, imageWidth, imageHeight);
        }
    }

    /**
     * Resolves resId against the current skin; a 0 id or a null drawable leaves the previous
     * bitmap in place. Both callers follow with updatePivot to pick up the new size.
     */
    private void loadBitmap() {
        resId = SkinCompatHelper.checkResourceId(resId);
        if (resId != 0) {
            Drawable background = SkinCompatResources.getDrawable(getContext(), resId);
            if (background != null) {
                bitmap = drawableToBitmap(background);
            }
        }
    }

    /**
     * Reapplies the background skin first, then reloads the dial bitmap from the resolved resource
     * id and takes its size.
     */
    @Override
    public final void applySkin() {
        if (helper != null) {
            helper.applySkin();
        }
        loadBitmap();
        updatePivot();
    }

    public float getDegree() {
        return degree;
    }

    protected void onDraw(Canvas canvas) {
        // setRectToRect replaces the whole matrix, so the rotation added below starts fresh each
        // frame instead of piling up. CENTER fits the image inside the view, keeping its aspect
        // ratio.
        matrix.setRectToRect(srcRect, viewRect, Matrix.ScaleToFit.CENTER);
        // Rotation has to be about the view center, so the center is moved to the origin, rotated,
        // and moved back. This is the view center, which is also the touch pivot.
        matrix.postTranslate(-viewWidth / 2, -viewHeight / 2);
        matrix.postRotate(degree);
        matrix.postTranslate(viewWidth / 2, viewHeight / 2);
        canvas.setDrawFilter(drawFilter);

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Compares the sizes of the specs and uses the smaller spec for both sides so the view
        // comes out square; an unspecified side never limits.
        if ((MeasureSpec.getSize(widthMeasureSpec) < MeasureSpec.getSize(heightMeasureSpec)
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED)
                || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Example: width EXACTLY 300 and height AT_MOST 500 take this branch, so both sides
            // use the 300 spec and the view measures 300x300.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 得到控件的宽度和高度
        viewWidth = w;
        viewHeight = h;
        viewRect = new RectF(0, 0, viewWidth, viewHeight);

        updatePivot();
    }

    public boolean onTouchEvent(MotionEvent event) {

        // Returning false declines the gesture, so no callbacks fire and its later events aren't
        // delivered here.
        if (!enabled) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                // Only the starting angle is stored and degree is left alone, so the dial turns by
                // how far the finger moves rather than jumping to where it touched.
                lastAngle = computeAngle(pivotX, pivotY, touchX, touchY);
                if (listener != null) {
                    listener.onDragStart();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();

                float angle = computeAngle(pivotX, pivotY, touchX, touchY);

                float deltaAngle = angle - lastAngle;

                // unwrap jumps across the 0/360 boundary
                if (deltaAngle < -270) {
                    // Example: lastAngle 350 and angle 5 give -345, which becomes +15, a small
                    // clockwise turn across 0.
                    deltaAngle += 360;
                } else if (deltaAngle > 270) {
                    deltaAngle -= 360;
                }

                degree += deltaAngle;

                // keep the dial within 55..305 degrees
                if (degree > 305) {
                    degree = 305;
                }
                if (degree < 55) {
                    degree = 55;
                }

                if (listener != null) {
                    listener.onDegreeChanged(degree);

                    // A step point is any degree whose offset from 55, truncated to an int, is a
                    // multiple of 12: 55, 67, 79 and so on, each covering a band such as 67.0 to
                    // 67.99.
                    boolean needStep = (int) (degree - 55) % 12 == 0;
                    if (needStep) {
                        if (!reachedMin && !reachedMax) {
                            listener.onStep();
                        }

                        // Reaching 55 fires onStep once and sets reachedMin; at 67 the flag is
                        // still set when checked above, so that step is silent before the flag
                        // clears.
                        if (degree <= 55) {
                            reachedMin = true;
                        } else if (degree >= 60) {
                            reachedMin = false;
                        }

                        if (degree >= 305) {
                            reachedMax = true;
                        } else if (degree <= 300) {
                            reachedMax = false;
                        }
                    }
                }

                // Stored even when degree was clamped, so pushing past a limit builds nothing up
                // and turning back moves the dial at once.
                lastAngle = angle;

                postInvalidate();

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onDragEnd();
                }
                break;
        }

        return true;
    }

    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (helper != null) {
            // Lets the skin helper record the new background so applySkin reapplies it.
            helper.onSetBackgroundResource(resId);
        }
    }

    /**
     * The old bitmap is recycled before decoding the new one, and the pivot and source rectangle
     * are recomputed for the new size.
     */
    public void setBmp(int resId) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // resId stays unchanged, so a later applySkin draws the knobDrawable image over this one
        // when that id resolves.
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        updatePivot();
        postInvalidate();
    }

    public void setDegree(float toDegree) {
        // Unlike dragging, this calls no listener and leaves the step flags alone.
        degree = toDegree;

        if (degree > 305) {
            degree = 305;
        }
        if (degree < 55) {
            degree = 55;
        }
        postInvalidate();
    }

    public void setEnable(boolean value) {
        enabled = value;
    }

    public void setOnChangeListener(DegreeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * During a drag the order is onDragStart on down, onDegreeChanged on each move with onStep at
     * step points, then onDragEnd on up or cancel.
     */
    public interface DegreeChangeListener {
        void onDragStart();

        void onDragEnd();

        void onDegreeChanged(float degree);

        void onStep();
    }

}
