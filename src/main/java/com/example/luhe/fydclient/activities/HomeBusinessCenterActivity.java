/*
 * Runs a business-center screen whose content and gesture dialog are handled by a
 * BusinessCenterView helper, and closes itself once any screen event has been reported. initData
 * builds the toolbar and the helper, then registers a ScreenBroadReceiver whose filter names only
 * ACTION_SCREEN_ON. All three ScreenStateListener callbacks set the shared screenLocked flag.
 * onAutoRefresh reads that flag: if it is set, the activity finishes; if not, the info is loaded
 * once and the header is redrawn. onRelease passes to the helper and then unregisters the
 * receiver, so it has to pair with the registration done in initData.
 */
package com.example.luhe.fydclient.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.broadReceiver.ScreenBroadReceiver;
import com.example.luhe.fydclient.util.LogUtil;
import com.fyduo.mhouse.R;

public class HomeBusinessCenterActivity extends BaseActivity implements ScreenBroadReceiver.ScreenStateListener {
    private String logTag = getClass().getSimpleName();
    private BusinessCenterView businessCenterHelper;
    /**
     * Set to true by each screen callback below and never set back to false in this class, so once
     * it is set, the next onAutoRefresh always finishes the activity.
     */
    private Boolean screenLocked = false;
    private ScreenBroadReceiver screenReceiver;

    /**
     * Opens the helper's gesture dialog from the right-hand toolbar button that initData labels
     * "手势".
     */
    @Override
    protected void onRightClick() {
        businessCenterHelper.showGestureDialog();
    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarTitle("业务中心");
        setRightButton("手势", null, true);
        setRightTextColor(R.color.colorWhiter);
        businessCenterHelper = new BusinessCenterView(this);
        // The receiver reports back to this activity through the ScreenStateListener callbacks
        // further down.
        screenReceiver = new ScreenBroadReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered here and unregistered in onRelease; unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two calls must stay paired.
        registerReceiver(screenReceiver, filter);
    }

    @Override
    protected void onAutoRefresh() {
        // Any screen event since initData ends the screen instead of refreshing it.
        if (screenLocked) {
            finish();
        } else {
            // The info is loaded once. Later refreshes only redraw the header.
            if (!businessCenterHelper.hasInitInfo()) {
                businessCenterHelper.loadCenterInfo();
            }
            businessCenterHelper.refreshHeader();
        }
    }

    @Override
    protected void onRelease() {
        businessCenterHelper.onRefresh();
        unregisterReceiver(screenReceiver);
    }

    /**
     * The three listener callbacks have the same effect and differ only in the text they log.
     */
    @Override
    public void onScreenOn() {
        LogUtil.e(logTag, "onScreenOn");
        screenLocked = true;
    }

    @Override
    public void onScreenOff() {
        LogUtil.e(logTag, "onScreenOff");
        screenLocked = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_home_business_center);
    }

    @Override
    protected void onPause() {
        LogUtil.e(logTag, "onPause");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        LogUtil.e(logTag, "onRestart");
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LogUtil.e(logTag, "onStop");
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogUtil.e(logTag, "onStop");
        super.onStop();
    }

    @Override
    public void onUserPresent() {
        LogUtil.e(logTag, "onUserPresent");
        screenLocked = true;
    }
}
