/*
 * Lists three gesture-lock options (change, turn off, recover) and sends each tap to the next
 * screen. initData attaches this activity as click listener to each row id, and onClick switches
 * on the same ids. Changing and turning off both open SharedGestureSwitchFromSettingActivity, with
 * 0 and 1 as the extra argument, but turning off first has to pass a confirmation dialog. The
 * instance sits in the shared SharedGestureSwitchActivity.activityStack from onCreate until
 * onRelease.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;
import android.view.View;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.fyduo.mhouse.R;

/**
 * 手势密码选项列表页面
 */

public class SharedGestureSwitchOptionsListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Row ids wired in initData; a new row needs its id here and a matching case in onClick, or
     * taps on it do nothing.
     */
    private Integer[] gestureOptionIds = new Integer[]{
            R.id.rl_update_gesture,
            R.id.rl_close_gesture,
            R.id.rl_forget_gesture,
    };

    @Override
    protected void onRelease() {
        // Takes this instance back off the shared stack that onCreate put it on.
        SharedGestureSwitchActivity.activityStack.remove(this);
    }

    @Override
    protected void onAutoRefresh() {

    }

    @Override
    protected void onRightClick() { }

    @Override
    protected void initData() {
        setBackButton(null,null);
        for (Integer num:gestureOptionIds) {
            // Each id must exist in the layout set in onCreate, because findViewById returns null
            // for an absent id and the call on it would throw.
            findViewById(num).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Class clzz = null;
        String title = null;
        switch (v.getId()){
            case R.id.rl_update_gesture:
                // Passes 0 here where the confirmed turn-off path passes 1, so the same target
                // activity is told which of the two actions was chosen.
                ActivityUtil.pushNextActivity(this, SharedGestureSwitchFromSettingActivity.class, 0);
                break;
            case R.id.rl_close_gesture:
                confirmCloseGesture();
                break;
            case R.id.rl_forget_gesture:
                // The string is handed to the recovery screen as its title.
                ActivityUtil.pushNextActivity(this, LoginForgetPasswordActivityStep01.class, "找回手势密码");
                break;
        }
        if(clzz != null){
            ActivityUtil.pushNextActivity(this,clzz,title);
        }
    }

    private void confirmCloseGesture(){
        String title = "提示";
        String msg = "您确定要关闭手势锁吗？关闭以后，可以在“我的”个人信息里再次打开手势锁。";
        String btn = "取消";
        // Nothing is turned off until makeTrue runs; cancel leaves the lock as it is.
        DialogUtil.makeDialogShow(this, title, msg, btn, new DialogUtil.AltertDialogTrueChoosedBack() {
            @Override
            public void makeTrue() {
                ActivityUtil.pushNextActivity(SharedGestureSwitchOptionsListActivity.this, SharedGestureSwitchFromSettingActivity.class, 1);
            }
            @Override
            public void cancel() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_gesture_switch_options_list);
        // Added to activityStack on every onCreate, so a recreated instance is added again;
        // onRelease removes it.
        SharedGestureSwitchActivity.activityStack.add(this);
    }
}
