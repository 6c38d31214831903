/*
 * A progress bar whose only state is its visibility: showProgress and hideProgress switch it, and
 * isShowing reports whether it is visible.
 */
package com.example.luhe.fydclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中进度条：显示/隐藏
 */
public class MFSContentLoadingProgressBar extends ProgressBar {

    public MFSContentLoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void showProgress() {
        setVisibility(VISIBLE);
    }

    public void hideProgress() {
        // GONE rather than INVISIBLE, so the hidden bar also gives up its layout space.
        setVisibility(GONE);
    }
}
