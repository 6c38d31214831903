/*
 * Add-second-hand-customer screen that delegates to a CustomerFormBase helper. The helper's house
 * list is refreshed on each auto-refresh, and its houses are reset on release.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class SharedAddCustomerHouseSecondHandActivity extends BaseActivity {
    private CustomerFormBase secondHandHelper;
    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarTitle("添加二手房客户");
        secondHandHelper = new CustomerFormBase(this);
    }

    @Override
    protected void onAutoRefresh() {
        secondHandHelper.refreshHouseList();
    }

    @Override
    protected void onRelease() {
        secondHandHelper.resetHouses();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rent customer screen sets this same layout.
        setContentLayout(R.layout.activity_shared_add_customer_house_second_hand);
    }
}
