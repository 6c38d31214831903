/*
 * Customer list screen with a dark toolbar and an 添加 button. The list work is delegated to a
 * NiuguanjiaCommissionPage helper: the right button asks it to add a customer, and onRelease tells
 * it to unregister its receivers.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class NiuGuanJiaMyCommissionActivity extends BaseActivity {
    com.example.luhe.fydclient.fragment.NiuguanjiaCommissionPage commissionHelper;
    @Override
    protected void onRightClick() {
        // Passes this activity's simple class name to the helper as the caller tag.
        commissionHelper.onAddCustomer(NiuGuanJiaMyCommissionActivity.class.getSimpleName());
    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarColor(R.color.color_dark);
        setToolbarTitle("我的客户");
        setRightButton("添加", null, true);
        commissionHelper = new com.example.luhe.fydclient.fragment.NiuguanjiaCommissionPage(this);
    }

    @Override
    protected void onAutoRefresh() {
    
    }

    @Override
    protected void onRelease() {
        // The helper must already exist when onRelease runs, because it is dereferenced here
        // without a check.
        commissionHelper.unregisterReceivers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_niuguanjia_my_commission);
    }
}
