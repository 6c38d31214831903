/*
 * Settings screen whose page logic lives in an AboutAppPage helper created in initData. Each
 * auto-refresh asks that helper to load a phone number and logs any exception instead of letting
 * it escape.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.util.LogUtil;
import com.fyduo.mhouse.R;

public class MineSettingActivity extends BaseActivity {
    private AboutAppPage settingHelper = null;

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        settingHelper = new AboutAppPage(this);
    }

    @Override
    protected void onAutoRefresh() {
        try {
            settingHelper.loadOnlyYouTel();
        } catch (Exception e) {
            // The exception's message and cause are logged under className, and the screen is left
            // as it was.
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    protected void onRelease() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mine_setting);
    }
}
