/*
 * Lists rental houses using the shared SecondHandHousePresenter, the shared house-list layout and
 * the rentUrl endpoint. onAutoRefresh fetches from the server only while the presenter holds no
 * houses; otherwise it just refreshes the adapter. The search icon opens the presenter's search,
 * and onRelease unregisters the presenter's receivers.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

//租房
public class HomeRentHouseActivity extends BaseActivity {
    private SecondHandHousePresenter houseListPresenter = null;

    @Override
    protected void onRightClick() {
        houseListPresenter.openSearch();
    }

    @Override
    protected void initData() {
        houseListPresenter = new SecondHandHousePresenter(this);
        setBackButton(null, null);
        setRightButton(null, R.drawable.icon_base_search_with_circle, true);
    }

    @Override
    protected void onAutoRefresh() {
        // The first refresh loads from rentUrl. Later refreshes reuse the loaded list and redraw
        // it.
        if (!houseListPresenter.hasHouses()) {
            houseListPresenter.loadHouses(ApiUrls.rentUrl);
        } else {
            houseListPresenter.refreshAdapter();
        }
    }

    @Override
    protected void onRelease() {
        houseListPresenter.unregisterReceivers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.shared_house_show);
    }
}
