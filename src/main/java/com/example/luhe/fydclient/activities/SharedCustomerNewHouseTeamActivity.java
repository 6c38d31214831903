/*
 * Shows the team new-house screen in the shared tabs layout, backed by a ResaleCustomerTab whose
 * openAddPage runs on a right-hand click; unlike the other customer screens it sets up no
 * right-hand button here, and it starts no load of its own.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class SharedCustomerNewHouseTeamActivity extends BaseActivity {
    private ResaleCustomerTab presenter;
    @Override
    protected void onRightClick() {
        presenter.openAddPage();
    }

    @Override
    protected void initData() {
        setBackButton(null,null);
        setToolbarTitle("团队新房");
        presenter = new ResaleCustomerTab(this);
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
