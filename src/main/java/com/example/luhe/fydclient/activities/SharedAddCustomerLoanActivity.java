/*
 * Add-loan-customer screen with a dark toolbar. An AddCustomerLoanView helper owns the form and
 * has refreshAuthState called on each auto-refresh.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.fragment.AddCustomerLoanView;
import com.fyduo.mhouse.R;

public class SharedAddCustomerLoanActivity extends BaseActivity {
    private AddCustomerLoanView loanHelper;
    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarColor(R.color.color_dark);
        // The helper is given this activity, whose content layout is set in onCreate.
        loanHelper = new AddCustomerLoanView(this);
    }

    @Override
    protected void onAutoRefresh() {
        loanHelper.refreshAuthState();
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_niuguanjia_recommend_customer_new);
    }
}
