/*
 * Crops a square from a picture by stacking an image view and a mask view that share the frame
 * rectangle mFrame. onSizeChanged places the frame, and setImageSrc decodes a downsampled bitmap
 * into the image view. clip then draws the image view as it currently appears into a bitmap the
 * size of the frame.
 */
package com.example.luhe.fydclient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.io.InputStream;

/**
 * 图片裁剪：可缩放拖动的图片上盖一层遮罩，中间正方形框内的部分由 clip() 截出
 */
public class MFSClipViewLayout extends FrameLayout {
    private static final int MAX_SIDE = 1280; // 载入图片的最大边长

    private MFSZoomImageView mImageView;
    private Rect mFrame = new Rect();

    public MFSClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new MFSZoomImageView(context);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The mask is added second, so it draws above the image.
        addView(new MaskView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.BLACK);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame is a centred square four fifths of the shorter side, so a 1000 x 1500 view
        // gives side 800 and a frame from (100, 350) to (900, 1150).
        int side = Math.min(w, h) * 4 / 5;
        mFrame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
    }

    /**
     * 载入图片（过大时按比例缩小）
     */
    public void setImageSrc(Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the dimensions, so no pixels are allocated for a large
            // image.
            options.inJustDecodeBounds = true;
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // The sample doubles until the longer side fits: for 4000 x 3000 the side goes 4000,
            // then 2000, then 1000 at sample 4.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            // New Options and a reopened stream are needed, because the first pass used up its
            // stream and was set to decode bounds only.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContext().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            mImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            // A failure such as a missing file is only logged, and the image shown before stays in
            // place.
            Log.e("MFSClipViewLayout", e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * 截取框内的图像，没有图片或尚未布局时返回 null
     */
    public Bitmap clip() {
        // mFrame stays empty until the first onSizeChanged.
        if (mImageView.getDrawable() == null || mFrame.width() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(mFrame.width(), mFrame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Black fills any part of the frame the image does not cover.
        canvas.drawColor(Color.BLACK);
        // Shifting by the frame's corner moves its top-left to the bitmap origin, so only the
        // framed region lands inside the bitmap.
        canvas.translate(-mFrame.left, -mFrame.top);
        mImageView.draw(canvas);
        return bitmap;
    }

    /**
     * 框外半透明遮罩 + 白色边框；不拦截触摸
     */
    private class MaskView extends View {
        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Path mPath = new Path();

        public MaskView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mPath.reset();
            // EVEN_ODD makes the inner rectangle a hole in the outer one, so the dim colour covers
            // only the area outside the frame.
            mPath.setFillType(Path.FillType.EVEN_ODD);
            mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            mPath.addRect(mFrame.left, mFrame.top, mFrame.right, mFrame.bottom, Path.Direction.CW);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.parseColor("#99000000"));
            canvas.drawPath(mPath, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            // The 2 px stroke is centred on the frame edge.
            mPaint.setStrokeWidth(2);
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(mFrame, mPaint);
        }
    }
}
