/*
 * Shows new-house customers in the shared tabs layout through a NewHouseCustomerTab, whose
 * openAddPage runs on the Add button; onAutoRefresh is empty, so this activity starts no load of
 * its own.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class SharedCustomerNewHouseActivity extends BaseActivity {
    private NewHouseCustomerTab presenter;
    @Override
    protected void onRightClick() {
        presenter.openAddPage();
    }

    @Override
    protected void initData() {
        setToolbarTitle("新房客户");
        setRightButton("添加",null,true);
        setBackButton(null,null);
        presenter = new NewHouseCustomerTab(this);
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
