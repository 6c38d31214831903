/*
 * Hosts the commission page: gives the layout, builds a NiuguanjiaCommissionPage from the
 * fragment's context in initData, and in onDestroy, after the base teardown, has that page
 * unregister its broadcast receivers.
 */
package com.example.luhe.fydclient.fragment;

import com.example.luhe.fydclient.base.BaseFragment;
import com.fyduo.mhouse.R;


public class NiuguanjiaCommissionFragment extends BaseFragment {
    private NiuguanjiaCommissionPage commissionPage;

    @Override
    protected Integer getLayoutId() {
        return R.layout.fragment_niuguanjia_my_commission;
    }

    @Override
    protected void initData() {
        commissionPage = new NiuguanjiaCommissionPage(getContext());
    }

    @Override
    protected void refreshIfEmpty() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        commissionPage.unregisterReceivers();
    }
}
