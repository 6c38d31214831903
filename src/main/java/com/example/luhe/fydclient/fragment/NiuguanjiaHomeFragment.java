/*
 * Hosts the house-finance home screen and hands all loading to NiuguanjiaHomePage.
 */
package com.example.luhe.fydclient.fragment;

import com.example.luhe.fydclient.base.BaseFragment;
import com.fyduo.mhouse.R;


/**
 * 牛管家 - 房产金服首页，内容由 NiuguanjiaHomePage 处理
 */
public class NiuguanjiaHomeFragment extends BaseFragment {
    private NiuguanjiaHomePage homePage;

    @Override
    protected Integer getLayoutId() {
        return R.layout.fragment_niuguanjia_home;
    }

    @Override
    protected void initData() {
        homePage = new NiuguanjiaHomePage(getContext());
    }

    @Override
    protected void refreshIfEmpty() {
        // Relies on initData having already created homePage.
        homePage.refreshData();
    }

    /**
     * Releases the receiver the page registered in its initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // homePage is still null if initData never ran, and the receivers are then not
        // unregistered.
        if (homePage != null) {
            homePage.unregisterReceivers();
        }
    }
}
