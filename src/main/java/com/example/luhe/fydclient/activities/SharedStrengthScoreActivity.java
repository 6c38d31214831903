/*
 * Strength-score page; all its work is delegated to a StrengthScorePage helper created in
 * initData. Auto-refresh reloads the score and task status, window-focus changes re-measure the
 * layout, and release stops its animations.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

//实力分页面
public class SharedStrengthScoreActivity extends BaseActivity {
    private StrengthScorePage helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_strength_score);
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window focus arrives once the views have real sizes, which is why layout adjustment is
        // done here instead of in initData.
        this.helper.adjustLayoutSize();
    }

    @Override
    protected void initData() {
        setToolbarTitle("实力分");
        setBackButton(null, null);
        helper = new StrengthScorePage(this);
    }

    @Override
    protected void onRelease() {
        // Stops the helper's animations so they don't keep running after the page is released.
        helper.stopAnimations();
    }

    @Override
    protected void onAutoRefresh() {
        // Both calls run on every auto-refresh, so the score and task status are fetched again
        // each time the page refreshes.
        helper.loadScoreData();
        helper.refreshTaskStatus();
    }
}
