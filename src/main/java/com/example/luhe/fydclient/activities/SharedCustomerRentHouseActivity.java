/*
 * Shows rental customers in the shared tabs layout through a RentCustomerTab, created in initData
 * after the title and Add button, which opens the tab's add page; this activity starts no load and
 * releases nothing.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class SharedCustomerRentHouseActivity extends BaseActivity {
    private RentCustomerTab presenter;
    @Override
    protected void onRightClick() {
        presenter.openAddPage();
    }

    @Override
    protected void initData() {
        setToolbarTitle("租房客户");
        setRightButton("添加",null,true);
        setBackButton(null,null);
        presenter = new RentCustomerTab(this);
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
        setContentLayout(R.layout.activity_shared_tabs_with_fragments);
    }
}
