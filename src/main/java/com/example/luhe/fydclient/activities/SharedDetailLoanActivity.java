/*
 * Shows a shared loan detail. The "loan" extra read in onCreate supplies the toolbar title and is
 * handed to a FinanceDetailActivity presenter created in initData. onAutoRefresh loads data only
 * while the presenter reports that it has none, so later refreshes do not reload.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.Loan;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

/**
 * 分享的金融
 */
public class SharedDetailLoanActivity extends BaseActivity {

    private FinanceDetailActivity presenter;
    private Loan loan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_detail_loan);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            loan = (Loan) bundle.get("loan");
        }
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onAutoRefresh() {

        if (!presenter.hasData()) { //第一次进入加载页面数据
            presenter.loadData();
        }
    }

    @Override
    protected void initData() {

        setToolbarColor(R.color.color_dark);

        setBackButton(null, null);

        // loan.name is read directly, so the loan extra has to be present; an empty name shows the
        // generic loan title instead.
        setToolbarTitle(StringUtil.isEmpty(loan.name) ? "贷款详情" : loan.name);

        presenter = new FinanceDetailActivity(this, loan);
    }

    @Override
    protected void onRightClick() {

    }
}
