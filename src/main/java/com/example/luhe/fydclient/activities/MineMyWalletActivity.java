/*
 * Wallet screen that delegates to a WalletPage built in initData, after setting the "我的钱包" (my
 * wallet) title. The reload and unregister calls both go through that field, so they depend on
 * initData having run first.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

/**
 * Wallet screen. The wallet reloads on every auto refresh, and WalletPage unregisters itself on
 * release.
 */
public class MineMyWalletActivity extends BaseActivity {

    /**
     * Null until initData builds it.
     */
    private WalletPage walletPage = null;

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setToolbarTitle("我的钱包");
        walletPage = new WalletPage(this);
        setBackButton(null, null);
    }

    @Override
    protected void onAutoRefresh() {
        walletPage.reload();
    }

    @Override
    protected void onRelease() {
        walletPage.unregister();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mine_my_wallet);
    }

}
