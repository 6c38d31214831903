/*
 * A ListView that measures itself tall enough for all its rows, so it can sit inside a scrolling
 * parent without scrolling on its own.
 */
package com.example.luhe.fydclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MFSStaticListView extends ListView{

    public MFSStaticListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MFSStaticListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MFSStaticListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 按全部条目的高度测量,使ListView完整展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The top two bits of a measure spec hold the mode, so size is shifted right by 2 to fit
        // the 30 size bits; AT_MOST lets ListView sum its row heights up to that bound.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
