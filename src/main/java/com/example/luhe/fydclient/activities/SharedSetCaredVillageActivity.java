/*
 * Screen for picking which villages to follow. Its helper is built in initData around the
 * toolbar's right text view, and the other hooks dereference it, so they depend on initData having
 * run first. Auto-refresh fills the list, and the confirm button drops the villages left uncared.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

//选择关注收藏的小区
public class SharedSetCaredVillageActivity extends BaseActivity {
    private VillageSearchView helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_set_cared_village);
    }

    @Override
    protected void onRightClick() {
        helper.removeUncaredVillages();
    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setRightButton("确定", null, true);
        helper = new VillageSearchView(this, getRightTextView());
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onAutoRefresh() {
        // Loads only while the helper holds no villages, so later auto-refreshes don't fetch the
        // list again.
        if (!helper.hasVillages()) {
            helper.loadVillages();
        }
    }
}
