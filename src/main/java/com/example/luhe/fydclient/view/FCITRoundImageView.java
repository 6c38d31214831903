/*
 * Draws the image clipped to the largest circle that fits in the view, centred in it.
 */
package com.example.luhe.fydclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：按控件内切圆裁剪绘制
 */
public class FCITRoundImageView extends ImageView {
    private Path mClipPath = new Path();

    public FCITRoundImageView(Context context) {
        super(context);
    }

    public FCITRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 200 x 120 view the radius is 60 and the centre is (100, 60), so the parts outside
        // that circle stay empty.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mClipPath.reset();
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Saving and restoring keeps the clip from affecting anything drawn on the canvas later;
        // the background is drawn before onDraw, so it is not clipped.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
