/*
 * Feedback screen. onCreate reads an optional "id" extra, and initData passes it to a FeedbackView
 * and adds a "提交" (submit) button on the right. Tapping that button calls submitSuggestion on the
 * view.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class MineMakeSuggestionsActivity extends BaseActivity {

    private FeedbackView feedbackView = null;

    private Integer suggestionId;

    @Override
    protected void onRightClick() {
        feedbackView.submitSuggestion();
    }

    @Override
    protected void initData() {
        feedbackView = new FeedbackView(this, suggestionId);

        setBackButton(null, null);
        setRightButton("提交", null, true);
    }

    @Override
    protected void onAutoRefresh() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_mine_make_suggestions);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt falls back to 0 when the bundle lacks "id". When the intent has no extras at
            // all, suggestionId stays null.
            suggestionId = bundle.getInt("id", 0);
        }
    }

}
