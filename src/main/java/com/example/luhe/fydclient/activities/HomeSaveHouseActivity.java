/*
 * Lists the user's saved resale houses from saleLikeUrl through the shared
 * SecondHandHousePresenter. Unlike the other list screens, it also reloads while the global
 * DataCache.isSubmitting flag is set, and onRelease clears that flag before it unregisters the
 * presenter's receivers.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

//二手房,收藏的房源
public class HomeSaveHouseActivity extends BaseActivity {
    private SecondHandHousePresenter houseListPresenter = null;

    @Override
    protected void onRightClick() {
    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        houseListPresenter = new SecondHandHousePresenter(this);
    }

    @Override
    protected void onAutoRefresh() {
        // This class clears isSubmitting only in onRelease, so while the flag is set each refresh
        // fetches again even when houses are already held.
        if (!houseListPresenter.hasHouses() || DataCache.isSubmitting) {
            houseListPresenter.loadHouses(ApiUrls.saleLikeUrl);
        } else {
            houseListPresenter.refreshAdapter();
        }
    }

    @Override
    protected void onRelease() {
        DataCache.isSubmitting=false;
        houseListPresenter.unregisterReceivers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.shared_house_show);
    }
}
