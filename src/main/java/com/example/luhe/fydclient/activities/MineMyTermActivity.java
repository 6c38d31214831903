/*
 * Team screen built on the shared fragment_only_list_with_tab_layout layout. A TeamListView
 * created in initData does the work, and the right-hand "提现" (withdraw) button calls its
 * openDrawMoney.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class MineMyTermActivity extends BaseActivity {

    private TeamListView teamListView = null;

    @Override
    protected void onRightClick() {
        teamListView.openDrawMoney();
    }

    @Override
    protected void initData() {
        teamListView = new TeamListView(this);

        setBackButton(null, null);
        setRightButton("提现", null, true);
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

        setContentLayout(R.layout.fragment_only_list_with_tab_layout);
    }

}
