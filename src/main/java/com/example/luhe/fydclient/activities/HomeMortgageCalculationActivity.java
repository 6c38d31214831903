/*
 * Shows the mortgage form, whose inputs and arithmetic belong to a MortgageCalculator created in
 * initData. The right-hand toolbar button runs calculate() on it, and the refresh and release
 * hooks do nothing.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class HomeMortgageCalculationActivity extends BaseActivity {
    private MortgageCalculator calculator = null;

    /**
     * Needs initData to have created the calculator first.
     */
    @Override
    protected void onRightClick() {
        calculator.calculate();
    }

    @Override
    protected void initData() {
        calculator = new MortgageCalculator(this);
        setBackButton(null, null);
        setToolbarTitle("房贷计算");
        setRightTextColor(R.color.colorAccent);
    }

    @Override
    protected void onAutoRefresh() {
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_home_mortgage_calculation);
    }
}
