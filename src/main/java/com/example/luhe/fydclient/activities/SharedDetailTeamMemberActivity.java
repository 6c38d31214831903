/*
 * Shows one team member, passed in under the "teamMember" extra, and lets the user delete it. The
 * toolbar gets a 删除 button whose click reaches onRightClick and then the helper's deleteMember.
 * The title is the member's name or empty, and each refresh calls the helper's refresh. initData
 * reads teamMember.name, so the extra must be present before initData runs.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.TeamMember;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

/**
 * 团队成员详情
 */
public class SharedDetailTeamMemberActivity extends BaseActivity {

    private TeamMember teamMember;

    private TeamMemberDetailFragment teamMemberHelper;

    @Override
    protected void onRightClick() {
        teamMemberHelper.deleteMember();
    }

    @Override
    protected void initData() {
        // x controller
        setBackButton(null, null);
        setRightButton("删除", null, true);
        setToolbarTitle(StringUtil.isEmpty(teamMember.name) ? "" : teamMember.name);
        teamMemberHelper = new TeamMemberDetailFragment(this, teamMember);
    }

    @Override
    protected void onAutoRefresh() {
        teamMemberHelper.refresh();
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_detail_team_member);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamMember = (TeamMember) bundle.get("teamMember");
        }

    }



}
