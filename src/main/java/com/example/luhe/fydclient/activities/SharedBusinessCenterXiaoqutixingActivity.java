/*
 * Lists houses from the my-concern sale URL, with a right-hand button that opens
 * SharedSetCaredVillageActivity. A screen receiver registered in onCreate sets refreshPending
 * through its three callbacks, and onAutoRefresh reads that flag to decide between skipping one
 * load and fetching again; onRelease unregisters both the presenter's receivers and that receiver.
 */
package com.example.luhe.fydclient.activities;

import android.content.IntentFilter;
import android.os.Bundle;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.broadReceiver.ScreenBroadReceiver;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.fyduo.mhouse.R;

public class SharedBusinessCenterXiaoqutixingActivity extends BaseActivity implements ScreenBroadReceiver.ScreenStateListener{
    /**
     * Boxed Boolean, false at start; every screen callback sets it true and it returns to false
     * only after a skipped load.
     */
    private Boolean refreshPending = false;
    private ScreenBroadReceiver screenReceiver;
    private SecondHandHousePresenter presenter;

    @Override
    protected void onRightClick() {
        ActivityUtil.pushNextActivity(this,SharedSetCaredVillageActivity.class,"关心小区");
    }

    @Override
    protected void initData() {
        setBackButton(null,null);
        setToolbarTitle("关心小区房源");
        setRightButton("设置",null,true);
        setRightTextColor(R.color.colorWhiter);
        presenter = new SecondHandHousePresenter(this);
    }
    @Override
    protected void onAutoRefresh() {
        // Example: the screen turns on while houses are shown, so the next pass clears the flag
        // and skips loading; with the flag false or no houses held, it loads again.
        if(refreshPending && presenter.hasHouses()){
            refreshPending = false;
        }else{
            presenter.loadHouses(ApiUrls.saleMyConcernUrl);
        }
    }
    @Override
    protected void onRelease() {
        presenter.unregisterReceivers();
        unregisterReceiver(screenReceiver);
    }

    @Override
    public void onScreenOn() {
        refreshPending = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.shared_house_show);
        screenReceiver = new ScreenBroadReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public void onUserPresent() {
        refreshPending = true;
    }

    @Override
    public void onScreenOff() {
        refreshPending = true;
    }
}
