/*
 * Shows HTML text passed in the "content" extra. onCreate reads the text, initData finds the
 * tv_desc view, and onAutoRefresh renders the text into that view with Html.fromHtml. Nothing is
 * fetched remotely.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

/**
 * 分享的更多
 */
public class SharedDetailMoreActivity extends BaseActivity {

    private String content;
    private TextView descView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_detail_more);
        Bundle bundle = getIntent().getExtras();

        if (null != bundle) {
            content = bundle.getString("content");
        }
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onAutoRefresh() {
        if (null != content) {
            // descView comes from initData, so it has to have run before this refresh.
            descView.setText(Html.fromHtml(content));
        }
    }

    @Override
    protected void initData() {

        setBackButton(null, null);
        descView = findViewById(R.id.tv_desc);
    }

    @Override
    protected void onRightClick() {

    }
}
