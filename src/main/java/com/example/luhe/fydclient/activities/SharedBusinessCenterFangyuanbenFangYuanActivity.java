/*
 * Hosts a HouseTypeTabFragment under an "添加" toolbar button. Tapping the button asks that fragment
 * to show its type dialog.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class SharedBusinessCenterFangyuanbenFangYuanActivity extends BaseActivity {

    private HouseTypeTabFragment addPanel;


    @Override
    protected void onRightClick() {
        // The fragment owns the dialog, so addPanel must already have been set by initData before
        // the button is tapped.
        addPanel.showTypeDialog();
    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setRightButton("添加", null, true);

        addPanel = new HouseTypeTabFragment(this);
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
        setContentLayout(R.layout.activity_shared_business_center_fangyuanben);
    }
}
