/*
 * Screen for inviting colleagues: onCreate sets the layout and initData gives the activity to an
 * InviteShareView, while the other BaseActivity hooks do nothing.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

/**
 * 邀请同事加入
 */

public class SharedInviteColleaguesActivity extends BaseActivity{

    private InviteShareView colleagueInviter = null;

    @Override
    protected void onRelease() {
    }

    @Override
    protected void onAutoRefresh() {
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        // The helper is kept in a field only so it lives as long as the activity.
        colleagueInviter = new InviteShareView(this);
        setBackButton(null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_invite_colleagues);
    }
}
