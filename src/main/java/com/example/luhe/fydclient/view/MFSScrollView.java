/*
 * Tracks the vertical scroll offset and the finger's Y positions during each drag. On release, if
 * the view sits at the top, it reports to a listener the distance between the first and last
 * recorded move points. onScrollChanged keeps the offset, both touch handlers clear the point list
 * on each down, and move events append to it. All events are still passed on to ScrollView, so
 * normal scrolling is unaffected.
 */
package com.example.luhe.fydclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.example.luhe.fydclient.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MFSScrollView extends ScrollView {
    private String TAG = this.getClass().getSimpleName();
    private int mSrcY = 0;
    private int mDstY = 0;
    /**
     * Null until the first scroll change; the up handler treats null as 0, the top.
     */
    private Integer mCoordinateY;
    /**
     * Y of each ACTION_MOVE since the last down, relative to this view.
     */
    private List<Integer> moveYs = new ArrayList<>();
    private OnScrollFromTopListener mOnScrollFromTopListener;

    public MFSScrollView(Context context) {
        super(context);
    }

    public MFSScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MFSScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new vertical scroll offset, so 0 means the content is scrolled to the top.
        mCoordinateY = t;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down may go to a child, so the point list is also reset here.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            moveYs.clear();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                moveYs.clear();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Last move Y; it is kept but only the list entry is used for the distance.
                mDstY = (int) ev.getY();
                moveYs.add(mDstY);
            }
            break;
            case MotionEvent.ACTION_UP: {
                // The up point's Y is stored but does not enter the reported distance.
                mSrcY = (int) ev.getY();
                if (mCoordinateY == null) {
                    mCoordinateY = 0;
                }
                // 仅在滚动到顶部时,报告本次手势首尾两点的纵向距离
                if (mCoordinateY == 0) {
                    // Only the first and last move points count, not the extremes of the whole
                    // path: moves 40, 10, 120 give max 120 and min 40, so distance 80. With no
                    // moves, both are 0 and the distance is 0.
                    Integer maxCoordinateY = moveYs.size() > 0 ? Math.max(moveYs.get(0), moveYs.get(moveYs.size() - 1)) : 0;
                    Integer minCoordinateY = moveYs.size() > 0 ? Math.min(moveYs.get(0), moveYs.get(moveYs.size() - 1)) : 0;
                    Integer cha_y = maxCoordinateY - minCoordinateY;
                    LogUtil.e(TAG, "cha_y:" + cha_y + "=" + maxCoordinateY + "/" + minCoordinateY);
                    if (mOnScrollFromTopListener != null) {
                        mOnScrollFromTopListener.onScrollFromTop(cha_y);
                    }
                }
            }
            break;
        }

        // The super result is always returned, so the listener only observes the gesture and never
        // consumes it.
        return super.onTouchEvent(ev);
    }

    public void setOnScrollFromTopListener(OnScrollFromTopListener onScrollFromTopListener) {
        mOnScrollFromTopListener = onScrollFromTopListener;
    }

    public interface OnScrollFromTopListener {
        void onScrollFromTop(Integer cha_y);
    }
}
