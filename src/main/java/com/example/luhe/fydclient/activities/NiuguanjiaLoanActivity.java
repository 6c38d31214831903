/*
 * Loan list screen that builds a LoanListPage for one customer and refreshes it only while the
 * page holds no data.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class NiuguanjiaLoanActivity extends BaseActivity {
    private LoanListPage loanHelper;
    /**
     * Customer id read from the 'id' extra. It stays null when the intent carries no extras.
     */
    private Integer customerId;
    @Override
    protected void onRightClick() {
    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarColor(R.color.color_dark);
        loanHelper = new LoanListPage(this, customerId);
    }

    @Override
    protected void onAutoRefresh() {
        // Skipping the refresh when data is already present stops a loaded list from being
        // reloaded on every auto-refresh.
        if (!loanHelper.hasData()) {
            loanHelper.onRefresh();
        }
    }

    @Override
    protected void onRelease() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_only_list_view);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when 'id' is absent, so a bundle without that key yields
            // customer id 0.
            customerId = bundle.getInt("id");
        }
    }
}
