/*
 * Hosts a screen with a dark toolbar whose title view and right-hand text view are given to a
 * NavigationBarPresenter. A right click does not act here: it logs the current right-hand text and
 * broadcasts to RightUpClickBroadReceiver through BroadCastUtil, so whatever handles that
 * broadcast decides the result. The refresh and release hooks are empty.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.broadReceiver.RightUpClickBroadReceiver;
import com.example.luhe.fydclient.util.BroadCastUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.fyduo.mhouse.R;

public class HomeNiuGuanJiaActivity extends BaseActivity {
    private NavigationBarPresenter presenter;

    @Override
    protected void onRightClick() {
        LogUtil.e(className,"HomeNiuGuanJiaActivity rightUpGoto:"+getRightTextView().getText().toString());
        BroadCastUtil.sendBroadcast(this, RightUpClickBroadReceiver.class, true);
    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarColor(R.color.color_dark);
        // The button starts with empty text. The presenter is given this text view together with
        // the title view.
        setRightButton("", null, true);
        presenter=new NavigationBarPresenter(this,getTitleView(),getRightTextView());
    }

    @Override
    protected void onAutoRefresh() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_home_niu_guan_jia);
    }
}
