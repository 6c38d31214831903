/*
 * Hosts the recommend-customer screen: gives the layout, creates an AddCustomerLoanView from the
 * fragment's context in initData, and calls its refreshAuthState after the base onResume each time
 * the fragment resumes.
 */
package com.example.luhe.fydclient.fragment;

import com.example.luhe.fydclient.base.BaseFragment;
import com.fyduo.mhouse.R;


public class NiuguanjiaRecommendFragment extends BaseFragment {
    private AddCustomerLoanView recommendPage;

    @Override
    protected Integer getLayoutId() {
        return R.layout.fragment_niuguanjia_recommend_customer_new;
    }

    @Override
    protected void initData() {
        recommendPage = new AddCustomerLoanView(getContext());
    }

    @Override
    protected void refreshIfEmpty() {
    }

    @Override
    public void onResume() {
        super.onResume();
        recommendPage.refreshAuthState();
    }
}
