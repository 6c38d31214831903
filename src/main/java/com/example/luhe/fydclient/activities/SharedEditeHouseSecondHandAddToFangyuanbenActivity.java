/*
 * Adds a personal listing, for sale or rent, from an optional "houseDetail" extra through a
 * RentTypeRequest built with false. onCreate also adds this activity to the static activityStack
 * list of SharedDetailHouseActivity, and onRelease calls the helper's release.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.HouseDetail;
import com.fyduo.mhouse.R;

/**
 * 添加二手房
 */
public class SharedEditeHouseSecondHandAddToFangyuanbenActivity extends BaseActivity {

    private HouseDetail houseDetail;

    private RentTypeRequest addSecondHandHelper;

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        // x controller
        setBackButton(null, null);
        // The suffix is (出租) only when a house is given and its isRent is true; a missing house or
        // isRent false both give (出售).
        setToolbarTitle("添加个人房源" + (houseDetail != null ? (houseDetail.isRent ? "(出租)" : "(出售)") : "(出售)"));
        // x helper
        addSecondHandHelper = new RentTypeRequest(this, false);
        addSecondHandHelper.setHouseDetail(houseDetail);
    }

    @Override
    protected void onAutoRefresh() {

    }

    @Override
    protected void onRelease() {
        addSecondHandHelper.release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedDetailHouseActivity.activityStack.add(this);
        setContentLayout(R.layout.activity_shared_edite_house_second_hand);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            houseDetail = (HouseDetail) bundle.get("houseDetail");
        }
    }

}
