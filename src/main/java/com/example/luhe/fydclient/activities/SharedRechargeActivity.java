/*
 * Shows the account recharge screen in a normal or VIP layout and passes the VIP flag to a
 * RechargeActivity helper, which does the loading. onCreate reads the "bool" extra into vip and
 * picks the layout. initData tints the toolbar and builds the helper, and onAutoRefresh calls the
 * helper's initData.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class SharedRechargeActivity extends BaseActivity {

    /**
     * True when the opening intent's "bool" extra asks for the VIP version; defaults to false.
     */
    private Boolean vip = false;
    private RechargeActivity rechargeHelper;

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarTitle("账号充值");

        // Brown toolbar when the stored VIP value is 2 or the extra asked for VIP; unlike the
        // layout choice in onCreate, this test does not look at login state.
        if (UserInfoUtil.getVip(this) == 2 || vip)
            setToolbarColor(R.color.color_brown);

        rechargeHelper = new RechargeActivity(this, vip);
    }

    @Override
    protected void onAutoRefresh() {
        rechargeHelper.initData();
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            vip = bundle.getBoolean("bool", false);

        Integer contentLayout = R.layout.activity_shared_recharge_normal;

        // The VIP layout needs a logged-in user plus either the stored VIP value 2 or the extra;
        // for example, a logged-out user opened with bool=true still gets the normal layout.
        if (AppContext.getLoginState(this) && (UserInfoUtil.getVip(this) == 2 || vip)) {
            contentLayout = R.layout.activity_shared_recharge_vip;
        }

        setContentLayout(contentLayout);
    }
}
