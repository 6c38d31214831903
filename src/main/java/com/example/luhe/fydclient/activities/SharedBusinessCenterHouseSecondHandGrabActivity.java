/*
 * Shows a rent-mode house list: initData builds the presenter and sets it to rent before any load,
 * and onRelease unregisters the presenter's receivers.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class SharedBusinessCenterHouseSecondHandGrabActivity extends BaseActivity {
    SecondHandHousePresenter presenter;
    @Override
    protected void initData() {
        setBackButton(null,null);
        presenter = new SecondHandHousePresenter(this);
        presenter.setRent(true);
    }

    @Override
    protected void onAutoRefresh() {
         // A network load from the rent/sale URL happens only while the presenter holds no houses;
         // once it has some, this hook just redraws the adapter from them.
         if(!presenter.hasHouses()){
             presenter.loadHouses(ApiUrls.rentSaleUrl);
         }else{
             presenter.refreshAdapter();
         }
    }

    @Override
    protected void onRelease() {
       presenter.unregisterReceivers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.shared_house_show);
    }

    @Override
    protected void onRightClick() {

    }
}
