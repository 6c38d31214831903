/*
 * Invite-new-member screen. initData sets the toolbar title and builds an InvitationForm with this
 * activity, and any invitation work is left to that form. The right button, auto-refresh and
 * release hooks do nothing here.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class SharedAddTeamMemberActivity extends BaseActivity {
    private InvitationForm teamMemberHelper;
    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarTitle("邀请新成员");
        teamMemberHelper = new InvitationForm(this);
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
        setContentLayout(R.layout.activity_shared_add_team_member);
    }
}
