/*
 * A TextView that, after normal measurement, resets its height. The new height is the number of
 * lines its text wraps to across the screen width less the parent's horizontal padding, times one
 * font line height, plus the compound top and bottom padding. The helper casts the context to
 * Activity and the parent to LinearLayout, so it needs both to be those types.
 */
package com.example.luhe.fydclient.view;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Description:文本组件
 */
public class MFSTextView extends TextView {
    private Context context;

    public MFSTextView(Context context) {
        super(context);
        this.context = context;
    }

    public MFSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public MFSTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private float getMaxLineHeight(String str) {
        float textViewWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        float parentPaddingLeft = ((LinearLayout) this.getParent()).getPaddingLeft();
        float parentPaddingRight = ((LinearLayout) this.getParent()).getPaddingRight();
        // The whole display width less the parent padding is used; the view's own padding and
        // margins are not subtracted.
        float _contentWidth = textViewWidth - parentPaddingLeft - parentPaddingRight;
        // Empty text gives zero lines, so the height becomes just the padding.
        int lines = str.length() == 0 ? 0 : new StaticLayout(str, getPaint(), (int) _contentWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false).getLineCount();
        // Ascent is negative, so ascent -30 and descent 8 give a line height of 38, and three
        // lines give 114.
        float one_line_height = getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent;
        return lines * one_line_height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Before the first layout is built, getLayout is null and the height from super is kept.
        if (getLayout() != null) {
            String str = getText().toString();
            // For example, 114.4 rounds up to 115; with 10 padding top and bottom, the height is
            // 135.
            int max_h = (int) Math.ceil(getMaxLineHeight(str)) + getCompoundPaddingTop() + getCompoundPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(), max_h);
        }
    }
}
