/*
 * Lets the user pick new-house entries from a NewHouseListFragment built with a true flag, with
 * the toolbar's right-hand text acting as the confirm button.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class SharedChooseHouseNewActivity extends BaseActivity {
    private NewHouseListFragment presenter;

    @Override
    protected void onRightClick() {
        presenter.confirmSelection();
    }

    @Override
    protected void initData() {
        setBackButton(null,null);
        setRightButton(null,null,true);
        setToolbarTitle("选择房源");
        setRightTextColor(R.color.colorWhiter);
        presenter = new NewHouseListFragment(this,true);
        // The presenter receives the right text view before updateConfirmCount runs, so the count
        // has a view to be written into; the right button is created above with null text.
        presenter.setConfirmButton(getRightTextView());
        presenter.updateConfirmCount();
    }

    @Override
    protected void onAutoRefresh() {
         if(!presenter.hasHouses()){
             presenter.onRefresh();
         }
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
