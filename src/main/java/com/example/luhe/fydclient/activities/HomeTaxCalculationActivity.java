/*
 * Opens the tax calculation form, which a HouseTaxCalculator created in initData builds around
 * this activity. The right-hand button, refresh and release hooks here all do nothing.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class HomeTaxCalculationActivity extends BaseActivity {
    private HouseTaxCalculator presenter;

    @Override
    protected void onRightClick() {
    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        presenter=new HouseTaxCalculator(this);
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
        setContentLayout(R.layout.activity_home_tax_calculation);
    }
}
