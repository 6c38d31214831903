/*
 * Add-rent-customer screen that hands all form work to a RentCustomerForm. The helper's house list
 * is refreshed on each auto-refresh, and its houses are reset on release.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class SharedAddCustomerHouseRentActivity extends BaseActivity {
    private RentCustomerForm rentHelper;
    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarTitle("添加租房客户");
        rentHelper = new RentCustomerForm(this);
    }

    @Override
    protected void onAutoRefresh() {
        rentHelper.refreshHouseList();
    }

    @Override
    protected void onRelease() {
        rentHelper.resetHouses();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout file is shared with the second-hand customer screen.
        setContentLayout(R.layout.activity_shared_add_customer_house_second_hand);
    }
}
