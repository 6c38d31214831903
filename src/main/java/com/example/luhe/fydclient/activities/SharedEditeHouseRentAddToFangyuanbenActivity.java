/*
 * Screen for adding a rental listing: it sets a fixed title and a back button and builds a
 * MonthlyRentRequest with false, which does the rest. Refresh and release do nothing here, and it
 * uses the same layout as the other house-editing screens.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

/**
 * 添加个人房源
 */
public class SharedEditeHouseRentAddToFangyuanbenActivity extends BaseActivity {

    private MonthlyRentRequest addRentHouseHelper;

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        // x controller
        setToolbarTitle("添加个人房源(出租)");
        setBackButton(null, null);
        // x helper
        addRentHouseHelper = new MonthlyRentRequest(this, false);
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
        setContentLayout(R.layout.activity_shared_edite_house_second_hand);
    }
}
