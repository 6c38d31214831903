/*
 * Picks sale houses into the same DataCache selection used by the rental picker, with a confirm
 * button labelled from the selection size and handed to a HouseFangyuanbenListPage, whose goBack
 * runs on the right-hand click.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class SharedChooseHouseSecondHandActivity extends BaseActivity {
    private HouseFangyuanbenListPage presenter;

    @Override
    protected void onRightClick() {
        presenter.goBack();
    }

    @Override
    protected void initData() {
        setBackButton(null,null);
        setToolbarTitle("选择出售房源");
        // Example: with three houses already cached, the label reads 确定(3) before this list loads
        // anything.
        setRightButton("确定("+DataCache.getHouseFangyuanben().size()+")",null,true);
        presenter = new HouseFangyuanbenListPage(this, getRightTextView());
    }

    @Override
    protected void onAutoRefresh() {
        // Falls back to a network refresh, shown by the spinner, when the list holds no
        // rows yet.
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
