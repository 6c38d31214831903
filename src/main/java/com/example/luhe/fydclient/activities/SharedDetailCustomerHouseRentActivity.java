/*
 * Shows a customer's detail through an OtherCustomerTab built from the Customer extra; each
 * refresh pass reloads its track records and, when the shared house selection is non-empty, asks
 * it to confirm saving, and onRelease calls the tab's release.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.Customer;
import com.fyduo.mhouse.R;

public class SharedDetailCustomerHouseRentActivity extends BaseActivity {
    private Customer customer;

    private OtherCustomerTab presenter;

    /**
     * Empty, and initData sets no right-hand button.
     */
    @Override
    protected void onRightClick() {
    }

    @Override
    protected void initData() {
        setBackButton(null,null);
        setToolbarTitle("客户详情");
        presenter = new OtherCustomerTab(this,customer);
    }

    @Override
    protected void onAutoRefresh() {
        presenter.loadTrackRecords();
        // The save dialog is offered only when the shared selection holds at least one house.
        if(DataCache.getHouseFangyuanben().size() > 0 ){
            presenter.confirmSave();
        }
    }

    @Override
    protected void onRelease() {
        presenter.release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_detail_customer_house_second_hand);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing customer key leaves customer null, since Bundle.get returns null for it.
            customer = (Customer) bundle.get("customer");
        }
    }
}
