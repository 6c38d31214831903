/*
 * Sets a gesture password, either for the first time or as a reset, chosen by the "bool" extra.
 * The flag sets the toolbar title and goes to GestureSetupPresenter. Only reset instances join the
 * shared activity stack.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

/**
 * 设置手势密码的activity
 */
public class SharedGestureSwitchSettingActivity extends BaseActivity{

    /**
     * Stays false when the activity is started without extras.
     */
    private Boolean isReset = false;
    private GestureSetupPresenter gestureSettingHelper;

    @Override
    protected void onRelease() {
        SharedGestureSwitchActivity.activityStack.remove(this);
    }

    @Override
    protected void onAutoRefresh() {

    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        if (!isReset){
            setToolbarTitle("设置手势");
        } else{
            setToolbarTitle("重新设置手势");
        }
        // The presenter gets the same flag that chose the title.
        gestureSettingHelper = new GestureSetupPresenter(this, isReset);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_gesture_switch);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // Bundle.getBoolean returns false when the key is absent, so a bundle without "bool"
            // means a first-time setup.
            isReset = bundle.getBoolean("bool");
        }
        if(isReset) {
            // Only the reset path joins the shared stack that onRelease removes from.
            SharedGestureSwitchActivity.activityStack.add(this);
        }
    }
}
