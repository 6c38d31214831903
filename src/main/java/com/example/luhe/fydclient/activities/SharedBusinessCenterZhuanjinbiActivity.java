/*
 * Lists second-hand houses through a HouseSecondHandListPage built with a true flag; the Add
 * button opens its house editor and onRelease unregisters its update receiver.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class SharedBusinessCenterZhuanjinbiActivity extends BaseActivity {
    private HouseSecondHandListPage presenter;
    @Override
    protected void onRightClick() {
        presenter.openHouseEditor();
    }

    @Override
    protected void initData() {
        setBackButton(null,null);
        setRightButton("添加",null,true);
        setRightTextColor(R.color.colorWhiter);
        presenter = new HouseSecondHandListPage(this,true);
    }

    @Override
    protected void onAutoRefresh() {
        // Reloads when the page holds no houses or when the shared DataCache.isLoading flag is
        // set, so a set flag forces a fetch even with houses shown.
        if(!presenter.hasHouses() || DataCache.isLoading){
            presenter.loadHouses();
        }
    }

    @Override
    protected void onRelease() {
        presenter.unregisterUpdateReceiver();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_house_show_business_center_zhuan_jin_bi);
    }
}
