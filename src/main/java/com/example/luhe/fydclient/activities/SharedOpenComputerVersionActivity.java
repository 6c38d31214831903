/*
 * Hosts the "apply for use" screen and delegates its work to an ApplicationForm: initData creates
 * it, onAutoRefresh asks it to load versions, and onRelease has it release its handler.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class SharedOpenComputerVersionActivity extends BaseActivity {

    private ApplicationForm computerVersionHelper;

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarTitle("申请使用");
        computerVersionHelper = new ApplicationForm(this);
    }

    @Override
    protected void onAutoRefresh() {
        // Depends on initData having created the helper first.
        computerVersionHelper.loadVersions();
    }

    @Override
    protected void onRelease() {
        // Releases the helper's handler when the screen is released.
        computerVersionHelper.releaseHandler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_open_computer_version);
    }
}
