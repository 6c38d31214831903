/*
 * Hosts a customer statistics view built by a CustomerStatsFragment: initData titles the toolbar
 * and creates it, onAutoRefresh loads the stats on every pass, and the toolbar's right-hand action
 * asks it to refresh.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;
import android.view.View;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class SharedBusinessCenterKehubenActivity extends BaseActivity implements View.OnClickListener{
    private CustomerStatsFragment presenter;
    @Override
    protected void onRightClick() {
        // presenter is only assigned in initData, so this click needs initData to have run first.
        presenter.refreshData();
    }

    @Override
    protected void initData() {
        setBackButton(null,null);
        setToolbarTitle("客户类型");
        presenter = new CustomerStatsFragment(this);

    }

    @Override
    protected void onAutoRefresh() {
        presenter.loadCustomerStats();
    }
    @Override
    protected void onRelease() {

    }
    @Override
    public void onClick(View v) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_business_center_kehuben1);
    }
}
