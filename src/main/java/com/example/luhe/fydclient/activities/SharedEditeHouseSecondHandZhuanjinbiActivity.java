/*
 * Opens a personal listing through a TypedRequest built with true, where the other listing screens
 * here pass false. The "type" and "houseDetail" extras are forwarded to it, and refresh and
 * release do nothing.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.HouseDetail;
import com.fyduo.mhouse.R;

/**
 * 个人房源
 */
public class SharedEditeHouseSecondHandZhuanjinbiActivity extends BaseActivity {

    private Integer type;
    private HouseDetail houseDetail;

    private TypedRequest zhuanjinbiHelper;

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {

        setBackButton(null, null);
        setToolbarTitle("个人房源");
        // The request type and the house being edited (none when adding) are passed to this
        // helper, and the toolbar title is fixed.
        zhuanjinbiHelper = new TypedRequest(this, true);
        zhuanjinbiHelper.setRequestType(type);
        zhuanjinbiHelper.setHouseDetail(houseDetail);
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
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // type is 1 when the bundle lacks it; without any bundle, both fields stay null and
            // are passed on as null.
            type = bundle.getInt("type", 1);
            houseDetail = (HouseDetail) bundle.get("houseDetail");
        }
    }

}
