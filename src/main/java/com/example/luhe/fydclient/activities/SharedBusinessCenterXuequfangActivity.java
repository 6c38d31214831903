/*
 * Shows a village list from a VillageXuequListPage, set up in initData and loaded in onAutoRefresh
 * only while the page holds no villages, so repeated passes keep the loaded list; nothing is
 * released.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class SharedBusinessCenterXuequfangActivity extends BaseActivity {
    private VillageXuequListPage presenter;
    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null,null);
        presenter =new VillageXuequListPage(this);
    }

    @Override
    protected void onAutoRefresh() {
      if(!presenter.hasVillages()){
          presenter.loadVillages();
      };
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.shared_new_house_show);
    }
}
