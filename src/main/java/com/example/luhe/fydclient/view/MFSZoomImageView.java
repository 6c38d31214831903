/*
 * An ImageView that draws its picture through its own Matrix: initLay fits and centers the
 * drawable, the ScaleGestureDetector feeds onScale to zoom around the fingers, and a single finger
 * drags the picture once it is zoomed. Every change goes through postScale or postTranslate, then
 * fixBounds, then setImageMatrix, so the scale stays uniform and no gaps open at the image's
 * edges. Zoom is held between the fitted scale mBaseScale and MAX_ZOOM times that. A new drawable
 * or a size change resets to the fitted view.
 */
package com.example.luhe.fydclient.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、放大后可拖动的图片；initLay() 恢复为居中完整显示
 */
public class MFSZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
    private static final float MAX_ZOOM = 4f;

    private Matrix mMatrix = new Matrix();
    private ScaleGestureDetector mScaleDetector;
    /**
     * Scale at which the whole image fits the view; it is the lower bound for zooming and the
     * reference for deciding whether the image is zoomed.
     */
    private float mBaseScale = 1f;
    private float mLastX, mLastY;

    public MFSZoomImageView(Context context) {
        this(context, null);
    }

    public MFSZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is needed so the matrix passed to setImageMatrix is used as given.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 构造中父类也会调用，此时字段尚未初始化
        if (mMatrix != null) {
            initLay();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change, the first layout included, resets to the fitted view and drops the
        // current zoom.
        initLay();
    }

    /**
     * 图片按比例缩放到控件内并居中
     */
    public void initLay() {
        Drawable d = getDrawable();
        // Does nothing until the view is laid out and the drawable has a known size; the later
        // onSizeChanged call fits the image then.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // Example: a 1080×1920 view and a 2000×1000 image give min(0.54, 1.92) = 0.54, so the
        // image becomes 1080×540 and moves down 690 to sit centered.
        mBaseScale = Math.min(getWidth() / dw, getHeight() / dh);
        mMatrix.reset();
        mMatrix.postScale(mBaseScale, mBaseScale);
        mMatrix.postTranslate((getWidth() - dw * mBaseScale) / 2f, (getHeight() - dh * mBaseScale) / 2f);
        setImageMatrix(mMatrix);
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // The X scale alone is enough because only uniform scaling and translation are ever
        // applied.
        return values[Matrix.MSCALE_X];
    }

    private RectF getImageRect() {
        Drawable d = getDrawable();
        // The drawable bounds mapped through the matrix give the image's current rectangle in view
        // coordinates; callers reach this only with a drawable set.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        return rect;
    }

    /**
     * 图片比控件小时居中，比控件大时不留空边
     */
    private void fixBounds() {
        RectF rect = getImageRect();
        float dx = 0, dy = 0;
        // Example: an image 800 wide in a 1080 view is moved so its left edge sits at 140; one
        // 2000 wide whose left edge is at 50 is moved back by 50 to close the gap.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        // The 1.01 margin keeps float rounding at the fitted scale from counting as zoomed.
        boolean zoomed = getCurrentScale() > mBaseScale * 1.01f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and outside a pinch, so a pinch never also pans the
                // image.
                if (zoomed && event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    fixBounds();
                    setImageMatrix(mMatrix);
                }
                // Updated on every MOVE, so each step translates by the movement since the
                // previous event.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 抬起一指后以剩下的手指为拖动起点
                int index = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(index);
                mLastY = event.getY(index);
                break;
        }
        // 放大时不让ViewPager等父控件抢走滑动
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
        }
        super.onTouchEvent(event); // 保留长按等
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getCurrentScale();
        float factor = detector.getScaleFactor();
        // Example: base 0.5, current 1.8 and factor 1.25 would give 2.25, which is clamped to 2.0
        // (4 × 0.5), so the factor actually applied is 2.0 / 1.8 ≈ 1.11.
        float target = Math.max(mBaseScale, Math.min(mBaseScale * MAX_ZOOM, scale * factor));
        factor = target / scale;
        // Scaling around the focus point keeps the spot between the fingers in place.
        mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        fixBounds();
        setImageMatrix(mMatrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on to send onScale calls for this pinch.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
