/*
 * Withdrawal screen whose work lives in a DrawMoneyIncomeFragment created in initData. Every
 * refresh calls its loadIncome, so the income is reloaded each time; no toolbar title is set and
 * no extras are read.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

/**
 * 提现
 */
public class SharedDrawMoneyActivity extends BaseActivity {

    private DrawMoneyIncomeFragment drawMoneyHelper;

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {

        // x controller
        setBackButton(null, null);

        // x helper
        drawMoneyHelper = new DrawMoneyIncomeFragment(this);
    }

    @Override
    protected void onAutoRefresh() {
        drawMoneyHelper.loadIncome();
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_draw_money);
    }

}
