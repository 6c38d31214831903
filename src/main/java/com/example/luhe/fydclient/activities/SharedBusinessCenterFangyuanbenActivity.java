/*
 * Shows the listing-book home. A HouseRecordFragment builds the content, and onAutoRefresh asks it
 * to load its statistics. Managers get a "设置" button that opens the book settings screen. A title
 * already set by the caller is kept; otherwise "房源类型" is used.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

/**
 * 业务中心--共用类--应用场景1(房源本)
 */

public class SharedBusinessCenterFangyuanbenActivity extends BaseActivity {
    private HouseRecordFragment roomSourcePanel;

    @Override
    protected void onRightClick() {
        ActivityUtil.pushNextActivity(this, SharedBusinessCenterFangyuanbenSettingActivity.class);
    }

    @Override
    protected void initData() {
        setBackButton(null, null);

        // Falls back to the default title only when none has been set.
        if (StringUtil.isEmpty(getTitleText()))
            setToolbarTitle("房源类型");

        if (UserInfoUtil.isManager(this))
            setRightButton("设置", null, true);

        roomSourcePanel = new HouseRecordFragment(this);
    }

    @Override
    protected void onAutoRefresh() {
        roomSourcePanel.loadStats();
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_business_center_fangyuanben1);//设置布局文件
    }
}
