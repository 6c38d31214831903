/*
 * Edits an existing second-hand listing by passing the "houseDetail" and "type" extras to an
 * EditableRentTypeRequest built with false. Only the toolbar title is decided here: the house's
 * xiaoqu, or 个人房源 when there is no house or xiaoqu is empty. Unlike the rental edit screen,
 * donghao is not used.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.HouseDetail;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

/**
 * 个人房源里的二手房编辑
 */
public class SharedEditeHouseSecondHandFangyuanbenActivity extends BaseActivity {

    private Integer type;
    private HouseDetail houseDetail;

    private EditableRentTypeRequest secondHandHouseHelper;

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        // x controller
        setBackButton(null, null);
        String title = null;
        if (houseDetail != null) {
            title = houseDetail.xiaoqu;
        }
        setToolbarTitle(StringUtil.isEmpty(title) ? "个人房源" : title);

        // x helper
        secondHandHouseHelper = new EditableRentTypeRequest(this, false);
        secondHandHouseHelper.setRequestType(type);
        secondHandHouseHelper.setHouseDetail(houseDetail);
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
            // A bundle without "type" gives 1; with no bundle, type stays null and that null
            // reaches setRequestType.
            type = bundle.getInt("type", 1);
            houseDetail = (HouseDetail) bundle.get("houseDetail");
        }
    }

}
