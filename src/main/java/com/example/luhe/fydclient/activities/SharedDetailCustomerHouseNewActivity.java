/*
 * Shows a customer's recommendation detail: onCreate reads the Customer extra, initData hands it
 * to a CustomerRelatedFragment, onAutoRefresh reloads its track records on every pass, the Modify
 * button opens its update page, and onRelease calls its release.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.Customer;
import com.fyduo.mhouse.R;

public class SharedDetailCustomerHouseNewActivity extends BaseActivity {
    private Customer customer;
    private CustomerRelatedFragment presenter;
    @Override
    protected void onRightClick() {
        presenter.openUpdatePage();
    }

    @Override
    protected void initData() {
        setBackButton(null,null);
        setToolbarTitle("推荐详情");
        setRightButton("修改",null,true);
        presenter = new CustomerRelatedFragment(this,customer);
    }

    @Override
    protected void onAutoRefresh() {
        presenter.loadTrackRecords();
    }

    @Override
    protected void onRelease() {
        presenter.release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_detail_customer_house);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // customer stays null when there are no extras, and Bundle.get also yields null when
            // the customer key is missing.
            customer = (Customer) bundle.get("customer");
        }

    }
}
