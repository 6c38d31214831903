/*
 * Shows a shared customer's second-hand-house detail screen. onCreate reads the "customer" extra
 * and sets the layout, and initData builds the CustomerDetailPage presenter with that customer. On
 * each auto refresh the presenter loads track records and then runs confirmSave, and onRelease
 * releases it. The presenter is only assigned in initData, so both refresh and release depend on
 * initData having run first.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.Customer;
import com.fyduo.mhouse.R;

/**
 *客户的二手房
 */
public class SharedDetailCustomerHouseSecondHandActivity extends BaseActivity {

    private CustomerDetailPage presenter;
    private Customer customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_detail_customer_house_second_hand);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            customer = (Customer) bundle.get("customer");
        }
    }

    @Override
    public void onRelease() {
        presenter.release();
    }

    @Override
    protected void onAutoRefresh() {
        presenter.loadTrackRecords();
        presenter.confirmSave();
    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarTitle("客户详情");

        //创建Presenter
        presenter = new CustomerDetailPage(this, customer);
    }

    @Override
    protected void onRightClick() {

    }
}
