/*
 * Hosts the on-site training layout with a dark toolbar and a back button, and passes itself to a
 * LoanApplyForm built in initData; no refresh or release work is done here.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class SharedOnSiteTrainingActivity extends BaseActivity {

    private LoanApplyForm trainingHelper;

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarColor(R.color.color_dark);
        trainingHelper = new LoanApplyForm(this);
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
        setContentLayout(R.layout.activity_shared_on_site_training);
    }

}
