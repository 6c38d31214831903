/*
 * Shows a tax result supplied by the calling screen. onCreate reads a TaxCalculateResult and an
 * int position from the intent extras. initData passes position to a new TaxResultView, and
 * onAutoRefresh hands the result to that view.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.TaxCalculateResult;
import com.fyduo.mhouse.R;

public class HomeTaxCalculateResultActivity extends BaseActivity {
    private TaxResultView resultPresenter;
    /**
     * Stays null when the intent has no extras. getInt returns 0 when the key is missing.
     */
    private Integer position;
    private TaxCalculateResult result;
    @Override
    protected void onRightClick() {
    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarTitle("计算结果");
        // Uses position, so it relies on the base class calling initData after onCreate has read
        // the extras.
        resultPresenter = new TaxResultView(this,position);
    }

    @Override
    protected void onAutoRefresh() {
        resultPresenter.showTaxResult(result);
    }

    @Override
    protected void onRelease() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_home_tax_calculato_result);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            result = (TaxCalculateResult) bundle.get("taxCalculatoResult");
            position = bundle.getInt("position");
        }
    }
}
