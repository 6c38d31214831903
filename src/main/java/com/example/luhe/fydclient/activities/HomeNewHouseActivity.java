/*
 * Lists new-house estates behind a search box, with the work handled by a NewHouseListFragment
 * helper. initData connects the toolbar input's text changes to the helper as a TextWatcher and
 * connects the map icon to openMap. onAutoRefresh loads data only while the helper holds no
 * houses, and onRelease clears its selection.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

//新房
public class HomeNewHouseActivity extends BaseActivity {
    private NewHouseListFragment searchHelper = null;

    @Override
    protected void onRightClick() {
        searchHelper.openMap();
    }

    @Override
    protected void initData() {
        searchHelper = new NewHouseListFragment(this);
        setBackButton(null, null);
        setInputHint("请输入小区名称、简称");
        setRightButton(null, R.drawable.icon_tag_big_map, true);
        getInputEdit().addTextChangedListener(searchHelper);
    }

    @Override
    protected void onAutoRefresh() {
        // Skips the reload when houses are already held, so coming back to the screen keeps the
        // current list.
        if (!searchHelper.hasHouses())
            searchHelper.onRefresh();
    }

    @Override
    protected void onRelease() {
        searchHelper.clearSelection();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.shared_new_house_show);
    }
}
