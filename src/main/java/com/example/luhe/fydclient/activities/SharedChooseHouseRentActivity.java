/*
 * Picks rental houses for the shared DataCache selection; the right-hand button, labelled with the
 * selection's size, calls goBack, and the AltHouseFangyuanbenListPage receives that button's text
 * view.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class SharedChooseHouseRentActivity extends BaseActivity {
     private AltHouseFangyuanbenListPage presenter;

    @Override
    protected void onRightClick() {
        presenter.goBack();
    }

    @Override
    protected void initData() {
        setBackButton(null,null);
        setToolbarTitle("选择出租房源");
        // The label is built once from the cache size, e.g. two cached houses give 确定(2); it stays
        // fixed unless that text view is changed elsewhere.
        setRightButton("确定("+DataCache.getHouseFangyuanben().size()+")",null,true);
        presenter = new AltHouseFangyuanbenListPage(this, getRightTextView());
    }

    @Override
    protected void onAutoRefresh() {
        // The refresh spinner starts only when the list holds no rows yet.
        if(!presenter.hasData()){
            presenter.listView.setRefreshing();
        }
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_only_list_view);
    }
}
