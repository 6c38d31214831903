/*
 * Edits an existing rental listing passed in under "houseDetail", with a request type under
 * "type". initData builds the toolbar title from the house and hands both values to an
 * EditableRentRequest built with false, which does the editing.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.HouseDetail;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

/**
 * 个人房源里的编辑入口
 */
public class SharedEditeHouseRentFangyuanbenActivity extends BaseActivity {

    private EditableRentRequest rentHouseHelper;
    // x data
    private Integer type;
    private HouseDetail houseDetail;

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        // x controller
        setBackButton(null, null);
        // Joins xiaoqu and donghao, treating a null part as empty, so xiaoqu "A" with donghao null
        // gives "A". A null house, or two empty parts, falls back to 个人房源 on the next line.
        String title = houseDetail != null ? (houseDetail.xiaoqu == null ? "" : houseDetail.xiaoqu) + (houseDetail.donghao == null ? "" : houseDetail.donghao) : "";
        setToolbarTitle(StringUtil.isEmpty(title) ? "个人房源" : title);

        // x helper
        rentHouseHelper = new EditableRentRequest(this, false);
        rentHouseHelper.setRequestType(type);
        rentHouseHelper.setHouseDetail(houseDetail);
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
            // getInt gives 1 when the bundle lacks "type". With no bundle at all, type stays null
            // and null is passed to setRequestType.
            type = bundle.getInt("type", 1);
            houseDetail = (HouseDetail) bundle.get("houseDetail");
        }
    }

}
