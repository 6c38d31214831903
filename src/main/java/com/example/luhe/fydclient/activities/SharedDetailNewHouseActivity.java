/*
 * Shows a shared new-house project detail. onCreate reads the "newHouse" extra, and initData sets
 * the title from its name and creates a NewHouseDetailView. onAutoRefresh requests the detail
 * until the presenter has it, and onRelease frees the presenter's images.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.NewHouse;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

/**
 * 分享的楼盘
 */
public class SharedDetailNewHouseActivity extends BaseActivity {

    private NewHouseDetailView presenter;
    private NewHouse newHouse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_detail_new_house);
        // The extras are used directly without a null check, so launching this screen requires the
        // "newHouse" extra.
        newHouse = (NewHouse) getIntent().getExtras().get("newHouse");
    }

    @Override
    protected void onRelease() {

        presenter.releaseImages();
    }

    @Override
    protected void onAutoRefresh() {

        if (!presenter.hasDetail()) {
            presenter.requestDetail(newHouse);
        }
    }

    @Override
    protected void initData() {

        setBackButton(null, null);

        setToolbarTitle(StringUtil.isEmpty(newHouse.name) ? "楼盘详情" : newHouse.name);

        presenter = new NewHouseDetailView(this);
    }



    @Override
    protected void onRightClick() {

    }
}
