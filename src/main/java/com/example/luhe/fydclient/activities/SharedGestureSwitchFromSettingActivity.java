/*
 * Changes or turns off the gesture lock depending on the "type" extra, which both picks the
 * toolbar title and is passed to GestureSwitchPresenter.setMode. In onCreate the activity adds
 * itself to SharedGestureSwitchActivity.activityStack after its layout is set, and onRelease
 * removes it again.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

/**
 * 更改手势
 */
public class SharedGestureSwitchFromSettingActivity extends BaseActivity {

    private Integer type;
    private GestureSwitchPresenter gestureSwitchHelper;

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        // x controller
        setBackButton(null, null);
        // Type 0 shows 修改手势 and type 1 shows 关闭手势; any other value leaves the title unset.
        if (type == 0) {
            setToolbarTitle("修改手势");
        } else if (type == 1) {
            setToolbarTitle("关闭手势");
        }
        // x helper
        gestureSwitchHelper = new GestureSwitchPresenter(this);
        gestureSwitchHelper.setMode(type);
    }

    @Override
    protected void onAutoRefresh() {

    }

    @Override
    protected void onRelease() {
        SharedGestureSwitchActivity.activityStack.remove(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_gesture_switch);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when "type" is missing, so such an intent gets the change-gesture
            // title and mode.
            type = bundle.getInt("type");
        }
        SharedGestureSwitchActivity.activityStack.add(this);
    }

}
