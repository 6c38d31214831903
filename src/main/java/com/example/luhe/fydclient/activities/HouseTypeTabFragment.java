/*
 * A two-tab page of sale and rent house lists that swaps Fragments inside R.id.fl_content, and it
 * also offers a dialog for choosing which kind of house to enter. initContent takes the TabLayout
 * and registers this class as listener, then initData builds one Fragment and one tab per title.
 * When the first tab is added, TabLayout selects it, so onTabSelected calls switchFragment(0) and
 * the first list appears. getType picks the Fragment class: 0 gives HouseFangyuanbenListFragment,
 * and subclasses that return another value get HouseSecondHandListFragment.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.base.BaseFragment;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.fragment.HouseFangyuanbenListFragment;
import com.example.luhe.fydclient.fragment.HouseSecondHandListFragment;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.List;

class HouseTypeTabFragment extends BaseViewController implements TabLayout.OnTabSelectedListener, DialogUtil.DialogListItemChoosedBack {
    private TabLayout tabLayout;
    private List<BaseFragment> fragments;
    private android.support.v4.app.FragmentManager fragmentManager;
    /**
     * The two options shown in the type dialog; choosed compares the picked string against them.
     */
    private String[] typeNames = {"出售", "出租"};

    public HouseTypeTabFragment(Context mContext) {
        super(mContext);
    }

    /**
     * Commits one transaction for each Fragment. The chosen one is shown if already added, or
     * added to R.id.fl_content if not, and every other added Fragment is hidden. Fragments are
     * never removed, so each keeps its state across switches. For example, the first call with
     * index 1 adds Fragment 1 and hides Fragment 0.
     */
    private void switchFragment(int index) {
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                if (fragments.get(index).isAdded()) {
                    // 已添加时将其显示出来
                    fragmentManager.beginTransaction().show(fragments.get(index)).commit();
                } else {
                    // 没添加的的话添加进来
                    fragmentManager.beginTransaction()
                            .add(R.id.fl_content, fragments.get(index))
                            .commit();
                }
            } else {
                if (fragments.get(i).isAdded()) {
                    // 隐藏其他已添加的fragment
                    fragmentManager.beginTransaction().hide(fragments.get(i)).commit();
                }
            }
        }
    }

    @Override
    protected void initContent() {
        tabLayout = (TabLayout) ((Activity) context).findViewById(R.id.tl_options);
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The position is read from tabLayout instead of the tab argument, and positions other
        // than 0 and 1 are ignored.
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                switchFragment(0);
                break;
            case 1:
                switchFragment(1);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    @Override
    protected void initData() {
        // context has to be a BaseActivity, because the support FragmentManager is taken from it.
        fragmentManager = ((BaseActivity) context).getSupportFragmentManager();
        String[] titles = {"出售房源", "出租房源"};
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Each Fragment gets its tab index i and the page type, so it lines up with the tab
            // added just after it.
            fragments.add(getType() == 0 ?
                    HouseFangyuanbenListFragment.newInstance(i, getType()) :
                    HouseSecondHandListFragment.newInstance(i, getType()));
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(titles[i]);
            tabLayout.addTab(tab);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void choosed(String choice) {
        Class clazz = null;
        String title = null;
        // The chosen string is matched against typeNames: the first option opens the sale entry
        // screen and the second opens the rent entry screen, each with its own title.
        if (choice.equals(typeNames[0])) {
            clazz = SharedEditeHouseSecondHandAddToFangyuanbenActivity.class;
            title = "房源录入(出售)";
        } else if (choice.equals(typeNames[1])) {
            clazz = SharedEditeHouseRentAddToFangyuanbenActivity.class;
            title = "房源录入(出租)";
        }
        ActivityUtil.pushNextActivity(context, clazz, title);
    }

    /**
     * Overridden by subclasses. initData reads it to choose the Fragment class for the tabs.
     */
    public Integer getType() {
        return 0;
    }

    public void showTypeDialog() {
        // Passes this class as the callback, so choosed receives the option the user picks.
        DialogUtil.showListCenterDialog(context, typeNames, this, "请选择添加房源类型");
    }

}
