/*
 * Entry screen for turning the gesture lock on or off, driven by the "bool" extra that says
 * whether gestures are already enabled. That flag picks the title, decides whether a 设置 button is
 * added, and is passed to the GestureVerifyPresenter that handles the rest. The static
 * activityStack is shared with SharedGestureSwitchFromSettingActivity, which adds itself on create
 * and removes itself on release; this screen clears the whole list on every refresh.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开和关闭界面
 */
public class SharedGestureSwitchActivity extends BaseActivity {

    /**
     * Static, so one list is shared by every instance of this screen and by the other gesture
     * screen.
     */
    protected static List<Activity> activityStack = new ArrayList<>();
    private GestureVerifyPresenter gestureHelper;
    private Boolean gestureEnabled = false;

    @Override
    protected void onRightClick() {
        // The "设置" button exists only while gestures are disabled, and this guard keeps
        // openGestureOptions from running when they are enabled.
        if (!gestureEnabled) {
            gestureHelper.openGestureOptions();
        }
    }

    @Override
    protected void initData() {
        // x controller
        setBackButton(null, null);
        if (gestureEnabled) {
            setToolbarTitle("取消手势");
        } else {
            setToolbarTitle("打开手势锁");
            setRightButton("设置", null, true);
        }
        // x helper
        gestureHelper = new GestureVerifyPresenter(this, gestureEnabled);
    }

    @Override
    protected void onAutoRefresh() {
        // Clears every entry, including activities registered by the other gesture screen.
        activityStack.clear();
    }

    @Override
    protected void onRelease() {
        activityStack.remove(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_gesture_switch);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getBoolean returns false when the key is missing, and without extras gestureEnabled
            // keeps its false default.
            gestureEnabled = bundle.getBoolean("bool");
        }
    }

}
