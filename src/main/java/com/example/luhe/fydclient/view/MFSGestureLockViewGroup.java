/*
 * A nine-dot gesture lock drawn straight on the canvas: dots 0 to 8 sit in a 3×3 grid numbered row
 * by row, and a finger passing near a dot appends it to mSelected. onTouchEvent builds the
 * selection and invalidates, and onDraw renders lines and dots from mSelected, mResult and the
 * finger position. On lift the selection is compared in order with the answer given to setAnswer.
 * The result stays drawn until mResetTask clears it 600 ms later, and consecutive misses are
 * counted in mTryTimes until the limit fires onMaxTriesReached.
 */
package com.example.luhe.fydclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势锁：画布上画9个点(0-8，按行编号)，手指划过即选中，抬起后与答案比较
 */
public class MFSGestureLockViewGroup extends FrameLayout {
    private static final int MAX_TRY_TIMES = 5; // 连续错误次数达到后回调 onMaxTriesReached

    private OnGestureLockViewListener mListener;
    private int[] mAnswer;
    /**
     * Dot numbers in the order they were touched; a dot appears at most once, and isMatched
     * compares this order with the answer.
     */
    private List<Integer> mSelected = new ArrayList<>();
    private int mTryTimes = 0;
    /**
     * -1 means no finger is down; onDraw draws the trailing line only while mTouchX is not
     * negative.
     */
    private float mTouchX = -1, mTouchY = -1;
    /**
     * null while drawing or idle; true or false picks the line and dot color until the reset task
     * runs.
     */
    private Boolean mResult = null; // 抬起后短暂显示结果
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnGestureLockViewListener {
        /** 选中一个点 */
        void onPointSelected(int position);

        /** 划完后与答案比较的结果 */
        void onVerifyResult(boolean matched);

        /** 连续错误次数达到上限 */
        void onMaxTriesReached();
    }

    public MFSGestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout, as a ViewGroup, skips onDraw by default; without this the dots would never
        // be drawn.
        setWillNotDraw(false);
        // Line width of 6 dp, converted to pixels by the screen density.
        mPaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        mListener = listener;
    }

    public void setAnswer(int[] answer) {
        mAnswer = answer;
    }

    // 正方形：取可用宽高中较小的一边（父布局高度为 wrap_content 时也有大小）
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: width 1080 with height 0 gives side 1080; width 1080 with height 800 gives 800.
        int side = height > 0 && height < width ? height : width;
        setMeasuredDimension(side, side);
    }

    /**
     * Cell size comes from the shorter side, so the grid fits even in a non-square view, and the
     * offsets in centerX and centerY center it. For a 300 px view: cells of 100, dot 4 at (150,
     * 150), dot radius 20.
     */
    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int position) {
        return (getWidth() - cell() * 3) / 2f + cell() * (position % 3 + 0.5f);
    }

    private float centerY(int position) {
        return (getHeight() - cell() * 3) / 2f + cell() * (position / 3 + 0.5f);
    }

    private float radius() {
        return cell() / 5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int selectedColor = mResult == null || mResult ? Color.parseColor("#2B6BD6") : Color.parseColor("#E53935");
        // 连线
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(selectedColor);
        for (int i = 1; i < mSelected.size(); i++) {
            canvas.drawLine(centerX(mSelected.get(i - 1)), centerY(mSelected.get(i - 1)),
                    centerX(mSelected.get(i)), centerY(mSelected.get(i)), mPaint);
        }
        // Trailing line from the last dot to the finger, drawn only while a gesture is in
        // progress.
        if (mResult == null && mSelected.size() > 0 && mTouchX >= 0) {
            int last = mSelected.get(mSelected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mPaint);
        }
        // 九个点
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 9; i++) {
            mPaint.setColor(mSelected.contains(i) ? selectedColor : Color.parseColor("#CCCCCC"));
            canvas.drawCircle(centerX(i), centerY(i), radius(), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A reset still pending from the previous attempt would otherwise clear this new
                // selection in the middle of the gesture.
                removeCallbacks(mResetTask);
                mResult = null;
                mSelected.clear();
                // 继续按 MOVE 处理按下的点
            case MotionEvent.ACTION_MOVE:
                mTouchX = event.getX();
                mTouchY = event.getY();
                for (int i = 0; i < 9; i++) {
                    float dx = mTouchX - centerX(i);
                    float dy = mTouchY - centerY(i);
                    // The hit area is 1.5 times the dot radius, because 2.25 is 1.5 squared: with
                    // a 20 px dot, a touch within 30 px selects it. A dot already selected is
                    // skipped, so passing over it again changes nothing.
                    if (!mSelected.contains(i) && dx * dx + dy * dy <= radius() * radius() * 2.25f) {
                        mSelected.add(i);
                        if (mListener != null) {
                            mListener.onPointSelected(i);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel drops the selection without verifying it or counting a try.
                mTouchX = -1;
                mSelected.clear();
                break;
            case MotionEvent.ACTION_UP:
                mTouchX = -1;
                // A lift with no dot selected is ignored: nothing is verified and no try is
                // counted.
                if (mSelected.size() > 0) {
                    mResult = isMatched();
                    // A match resets the miss count and each miss adds one, so five misses in a
                    // row reach MAX_TRY_TIMES.
                    mTryTimes = mResult ? 0 : mTryTimes + 1;
                    postDelayed(mResetTask, 600);
                    if (mListener != null) {
                        mListener.onVerifyResult(mResult);
                        // The counter restarts at 0 after the limit callback, so another five
                        // misses fire it again.
                        if (mTryTimes >= MAX_TRY_TIMES) {
                            mTryTimes = 0;
                            mListener.onMaxTriesReached();
                        }
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    private boolean isMatched() {
        // Order matters: answer {0,1,2} matches selection [0,1,2] but not [2,1,0], and a null
        // answer never matches.
        if (mAnswer == null || mAnswer.length != mSelected.size()) {
            return false;
        }
        for (int i = 0; i < mAnswer.length; i++) {
            if (mAnswer[i] != mSelected.get(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Posted 600 ms after a verified lift to return to the idle look; the next ACTION_DOWN removes
     * it.
     */
    private Runnable mResetTask = new Runnable() {
        @Override
        public void run() {
            mResult = null;
            mSelected.clear();
            invalidate();
        }
    };
}
