/*
 * Manager's "my team" screen, shown by an AchievementView built in initData. Achievements reload
 * on each auto refresh, and the two-line "提醒\n设置" (reminder settings) button on the right opens
 * the reminder settings.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class MineMyTermManagerActivity extends BaseActivity
{

    private AchievementView achievementView;

    @Override
    protected void onRightClick()
    {
        achievementView.openReminderSettings();
    }

    @Override
    protected void initData()
    {
        setToolbarTitle("我的团队");
        setBackButton(null, null);
        setRightButton("提醒\n设置", null, true);

        achievementView = new AchievementView(this);
    }

    @Override
    protected void onAutoRefresh()
    {
        achievementView.loadAchievements();
    }

    @Override
    protected void onRelease()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mine_my_term_manager);
    }
}
