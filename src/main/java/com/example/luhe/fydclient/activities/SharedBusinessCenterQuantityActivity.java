/*
 * Lists houses for one of two history records chosen by the toolbar title, loading only while the
 * presenter holds no houses.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class SharedBusinessCenterQuantityActivity extends BaseActivity {
    private SecondHandHousePresenter presenter;

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null,null);
        presenter = new SecondHandHousePresenter(this);
    }

    @Override
    protected void onAutoRefresh() {
        // The title must match one of two exact strings, the view-count or the callback-count
        // history; any other title leaves url null and passes null to loadHouses.
        String url = null;
        String title = getTitleText();
        if(title.equals("阅览量历史记录")){
            url = ApiUrls.myHouseLookUrl;
        }else if(title.equals("回访量历史记录")){
            url = ApiUrls.myHouseCallinUrl;
        }
        if(!presenter.hasHouses()){
            presenter.loadHouses(url);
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
}
