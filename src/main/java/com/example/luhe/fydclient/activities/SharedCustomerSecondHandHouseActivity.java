/*
 * Shows second-hand customers in the shared tabs layout: initData sets the title and Add button,
 * then builds a SecondHandCustomerTab, and the Add click calls its openAddPage; onAutoRefresh and
 * onRelease are empty, so this activity starts no load itself.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class SharedCustomerSecondHandHouseActivity extends BaseActivity {
    private SecondHandCustomerTab presenter;
    @Override
    protected void onRightClick() {
       presenter.openAddPage();
    }

    @Override
    protected void initData() {
        setToolbarTitle("二手房客户");
        setRightButton("添加",null,true);
        setBackButton(null,null);
        presenter = new SecondHandCustomerTab(this);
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
