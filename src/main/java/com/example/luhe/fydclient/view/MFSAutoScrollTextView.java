/*
 * Cycles through a list of lines in one TextSwitcher row, sliding each new line up from below
 * every three seconds. A single Runnable advances the index, swaps the text and posts itself
 * again. setTextContent and attaching to a window restart the Runnable, and detaching cancels it.
 * Each restart first removes pending posts, so only one chain runs at a time.
 */
package com.example.luhe.fydclient.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动的单行文字，按顺序循环显示 setTextContent 给出的各行
 */
public class MFSAutoScrollTextView extends TextSwitcher implements TextSwitcher.ViewFactory {
    private static final long INTERVAL = 3000;

    private List<String> mLines = new ArrayList<>();
    private int mIndex = 0;

    private Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one line the task does nothing and stops rescheduling itself, so
            // scrolling stays stopped until new content is set.
            if (mLines.size() > 1) {
                // The index wraps to the start, so with three lines it goes 0, 1, 2, 0.
                mIndex = (mIndex + 1) % mLines.size();
                setText(mLines.get(mIndex));
                postDelayed(this, INTERVAL);
            }
        }
    };

    public MFSAutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        // Offsets are fractions of the view's own height: the new line enters from one height
        // below and the old one leaves to one height above.
        setInAnimation(createAnimation(1f, 0f));
        setOutAnimation(createAnimation(0f, -1f));
    }

    private Animation createAnimation(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(13);
        return textView;
    }

    /**
     * 设置要滚动的各行并从第一行开始
     */
    public void setTextContent(List<String> lines) {
        removeCallbacks(mScrollTask);
        // Copying the list keeps later changes to the caller's list out of the running cycle.
        mLines = new ArrayList<>(lines);
        mIndex = 0;
        // setCurrentText shows the first line without animation; only later changes slide.
        setCurrentText(mLines.isEmpty() ? "" : mLines.get(0));
        postDelayed(mScrollTask, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(mScrollTask);
        postDelayed(mScrollTask, INTERVAL);
    }
}
