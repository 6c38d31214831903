/*
 * A ranking page built on TabbedPage with two fixed-width tabs, sale and rent sharing rankings,
 * where each tab shows a TeamStatisticsFragment created for its position.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;
import android.support.design.widget.TabLayout;

import com.example.luhe.fydclient.base.BaseListFragment;
import com.example.luhe.fydclient.fragment.TeamStatisticsFragment;

class RankingTabFragment extends TabbedPage {

    public RankingTabFragment(Context mContext) {
        super(mContext);
    }

    @Override
    protected BaseListFragment createFragment(Integer position) {
        return TeamStatisticsFragment.newInstance(position.intValue());
    }

    @Override
    protected void initContent() {
        // The parent sets up tabLayout first, so its mode can be changed afterwards.
        super.initContent();
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{"出售共享排名", "出租共享排名"};
    }
}
