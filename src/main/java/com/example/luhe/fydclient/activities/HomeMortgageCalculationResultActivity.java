/*
 * Shows a mortgage result supplied by the screen that started it. onCreate takes the
 * MortgageCalculateResult from the intent, initData builds a MortgageResultView, and onAutoRefresh
 * passes the stored result to that view.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.MortgageCalculateResult;
import com.fyduo.mhouse.R;

public class HomeMortgageCalculationResultActivity extends BaseActivity {
    private MortgageResultView resultPresenter = null;
    private MortgageCalculateResult result;

    @Override
    protected void onRightClick() {
    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarTitle("计算结果");
        resultPresenter = new MortgageResultView(this);
    }

    @Override
    protected void onAutoRefresh() {
        // result is assigned only in onCreate, so this shows whatever the launching intent
        // carried.
        resultPresenter.showResult(result);
    }

    @Override
    protected void onRelease() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_home_mortgage_calculation_result);
        // The key has to match the one the sender uses. getExtras() is dereferenced directly, so
        // the intent must carry extras.
        result = (MortgageCalculateResult) getIntent().getExtras().get("mortgageCalculatoResult");
    }
}
