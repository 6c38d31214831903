/*
 * Shows one team member, passed in under the "team" extra, by handing it to a TeamerDetailFragment
 * built in initData. Each refresh calls its loadData and onRelease calls its unregisterReceiver,
 * so both rely on initData having created the helper first.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.Teamer;
import com.fyduo.mhouse.R;

/**
 * 成员详情
 */
public class SharedDetailTeamActivity extends BaseActivity {

    private Teamer teamer;

    private TeamerDetailFragment teamHelper;

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        // x controller
        setBackButton(null, null);
        setToolbarTitle("成员详情");
        // x helper
        teamHelper = new TeamerDetailFragment(this, teamer);
    }

    @Override
    protected void onAutoRefresh() {
        teamHelper.loadData();
    }

    @Override
    protected void onRelease() {
        teamHelper.unregisterReceiver();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_detail_team);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamer = (Teamer) bundle.get("team");
        }
    }
}
