/*
 * Base for screens whose content switches with tabs. Subclasses supply the titles and a fragment
 * for each index. initData relies on the tabLayout found in initContent; it creates one fragment
 * per title and adds a matching tab. Selecting a tab makes showFragment display that fragment in
 * fl_content, adding it on first use and hiding the others, so hidden fragments are kept rather
 * than removed.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.base.BaseFragment;
import com.example.luhe.fydclient.base.BaseListFragment;
import com.example.luhe.fydclient.base.BaseViewController;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Tab页面
 *
 *
 */
public abstract class TabbedPage extends BaseViewController implements TabLayout.OnTabSelectedListener {
    protected TabLayout tabLayout;
    private android.support.v4.app.FragmentManager fragmentManager;
    private List<BaseFragment> fragments;
    private String[] tabTitles;

    public TabbedPage(Context context) {
        super(context);
    }

    @Override
    protected void initContent() {
        tabLayout = (TabLayout) ((Activity) context).findViewById(R.id.tl_options);
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The value from tab.getPosition() is used as the index into fragments.
        showFragment(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    @Override
    protected void initData() {
        fragmentManager = ((BaseActivity) context).getSupportFragmentManager();
        fragments = new ArrayList<>();
        tabTitles = getTabTitles();

        for (int i = 0; i < tabTitles.length; i++) {
            // Each fragment is created before its tab is added. Adding the first tab to an empty
            // TabLayout selects it, which calls onTabSelected, and that needs fragments.get(0) to
            // exist already.
            fragments.add(createFragment(i));
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitles[i]);
            tabLayout.addTab(tab);
        }
    }

    /**
     * Receives the tab index as type, from 0 up to the title count minus one.
     */
    protected abstract BaseListFragment createFragment(Integer type);

    protected abstract String[] getTabTitles();

    /**
     * 显示选中位置的 Fragment，隐藏其余已添加的
     */
    private void showFragment(int index) {
        // With three tabs and index 2, fragments 0 and 1 are hidden if they were added, and
        // fragment 2 is shown or added. Each change runs in its own committed transaction.
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                if (fragments.get(index).isAdded()) {
                    fragmentManager.beginTransaction().show(fragments.get(index)).commit();
                } else {
                    fragmentManager.beginTransaction().add(R.id.fl_content, fragments.get(index)).commit();
                }
            } else {
                if (fragments.get(i).isAdded()) {
                    fragmentManager.beginTransaction().hide(fragments.get(i)).commit();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
