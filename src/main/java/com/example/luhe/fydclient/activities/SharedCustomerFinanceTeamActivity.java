/*
 * Shows the team finance tabs through a ContractStatusFilterPage in the shared tabs layout; the
 * only live action is the right-hand click, which calls the page's onRefresh, while onAutoRefresh
 * and onRelease do nothing.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class SharedCustomerFinanceTeamActivity extends BaseActivity {
    private ContractStatusFilterPage presenter;
    @Override
    protected void onRightClick() {
        presenter.onRefresh();
    }

    @Override
    protected void initData() {
        setBackButton(null,null);
        setToolbarTitle("团队金融");
        presenter = new ContractStatusFilterPage(this);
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
