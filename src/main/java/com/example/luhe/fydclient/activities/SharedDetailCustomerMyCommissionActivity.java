/*
 * Shows a shared commission detail. The "niuguanjiaMycommission" extra is read in onCreate and
 * handed to a CommissionDetailView presenter built in initData. The presenter reloads through
 * loadData on every auto refresh, and its handler is released in onRelease. Refresh and release
 * both rely on initData having created the presenter.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.NiuguanjiaMycommission;
import com.fyduo.mhouse.R;

/**
 * 分享的客户-我的-我的佣金页面
 */
public class SharedDetailCustomerMyCommissionActivity extends BaseActivity {

    private NiuguanjiaMycommission commission;
    private CommissionDetailView presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_detail_niuguanjia_my_commission);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // When there are no extras, commission stays null and is still passed to the presenter
            // in initData.
            commission = (NiuguanjiaMycommission) bundle.get("niuguanjiaMycommission");
        }
    }

    @Override
    protected void onRelease() {
        presenter.releaseHandler();
    }

    @Override
    protected void onAutoRefresh() {
        presenter.loadData();
    }

    @Override
    protected void initData() {

        setBackButton(null, null);
        setToolbarTitle("推荐详情");
        setToolbarColor(R.color.color_dark);

        presenter = new CommissionDetailView(this, commission);
    }

    @Override
    protected void onRightClick() {

    }
}
